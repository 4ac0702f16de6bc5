package com.elsarix.extension.mediaplayer.events;

import android.graphics.Bitmap;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public class MediaThumbnailEvent
{
	/**
	 * The thumbnail's size and its PNG image in Base64, as {"width":...,"height":...,"data":...}.
	 */
	public static String formatForEvent( Bitmap bitmap )
	{
		try
		{
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			bitmap.compress( Bitmap.CompressFormat.PNG, 100, png );
			JSONObject obj = new JSONObject();
			obj.put( "width", bitmap.getWidth() );
			obj.put( "height", bitmap.getHeight() );
			obj.put( "data", Base64.encodeToString( png.toByteArray(), Base64.NO_WRAP ) );
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}
}
