package com.elsarix.core.utils;

import android.graphics.Bitmap;

import com.adobe.fre.FREBitmapData;

import java.nio.IntBuffer;

/**
 * Copies pixels between an Android Bitmap and an AIR BitmapData, whose bits hold one 32-bit ARGB
 * value a pixel, row after row.
 */
public class FREImageUtils
{
	/**
	 * Draws the bitmap at the top left of the BitmapData; what lies outside the smaller of the two
	 * is left as it was.
	 */
	public static void drawBitmapToBitmapData( Bitmap bitmap, FREBitmapData bitmapData )
	{
		bitmapData.acquire();
		try
		{
			int stride = bitmapData.getWidth();
			int width  = Math.min( stride, bitmap.getWidth() );
			int height = Math.min( bitmapData.getHeight(), bitmap.getHeight() );
			int[] row  = new int[ width ];
			IntBuffer bits = bitmapData.getBits().asIntBuffer();
			for (int y = 0; y < height; y++)
			{
				bitmap.getPixels( row, 0, width, 0, y, width, 1 );
				bits.position( y * stride );
				bits.put( row );
			}
		}
		finally
		{
			bitmapData.release();
		}
	}


	public static Bitmap bitmapDataToBitmap( FREBitmapData bitmapData )
	{
		bitmapData.acquire();
		try
		{
			int width  = bitmapData.getWidth();
			int height = bitmapData.getHeight();
			int[] pixels = new int[ width * height ];
			bitmapData.getBits().asIntBuffer().get( pixels );
			return Bitmap.createBitmap( pixels, width, height, Bitmap.Config.ARGB_8888 );
		}
		finally
		{
			bitmapData.release();
		}
	}
}
