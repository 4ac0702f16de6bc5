/*
 * Background task that produces a scaled video thumbnail and reports it to the extension as an
 * event. doInBackground resolves the path against the app's assets, then generateThumbnail tries a
 * frame at the requested time and falls back to a MINI_KIND system thumbnail. The bitmap is then
 * scaled to the requested size. onPostExecute dispatches a complete event with the formatted
 * bitmap, or an error event with an empty payload when no bitmap was produced.
 */
package com.elsarix.extension.mediaplayer.mediautils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.elsarix.core.utils.Assets;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.mediaplayer.events.MediaThumbnailEvent;
import com.elsarix.extension.mediaplayer.utils.Logger;

import java.io.File;

public class GenerateThumbnailTask extends AsyncTask<Void, Void, Bitmap>
{
	private static final String TAG = GenerateThumbnailTask.class.getSimpleName();



	public GenerateThumbnailTask( final IExtensionContext extContext, final String path, final int w, final int h, final double time )
	{
		_extContext = extContext;
		// The application context is kept for the asset lookups in doInBackground.
		_context	= extContext.getActivity().getApplicationContext();
		
		_path = path;
		_width	= w;
		_height = h;
		_time	= time;
	}
	
	
	
	private Bitmap generateThumbnail( String path, double time )
	{
		Logger.d( TAG, "generateThumbnail( %s, %f )", path, time );
		Bitmap b = null;
		try
		{
			// This passes the field _time, not the time parameter; both hold the same value when
			// called from doInBackground.
			b = retrieveVideoFrameFromVideo( path, _time );
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}
		if (b == null)
		{
			try
			{
				b = ThumbnailUtils.createVideoThumbnail( path, MediaStore.Video.Thumbnails.MINI_KIND );
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return b;
	}

	
	private Bitmap retrieveVideoFrameFromVideo( String path, double time ) throws Throwable
	{
		Bitmap bitmap = null;
		MediaMetadataRetriever mediaMetadataRetriever = null;
		try
		{
			mediaMetadataRetriever = new MediaMetadataRetriever();
			mediaMetadataRetriever.setDataSource( path );
			
			// Seconds are converted to microseconds, so 2.5 s becomes 2500000; the cast drops any
			// fraction below one microsecond.
			bitmap = mediaMetadataRetriever.getFrameAtTime( (long)(time*1000000) );	//  time in microseconds	
		}
		catch (Exception ex)
		{
			throw new Throwable( "Exception in retriveVideoFrameFromVideo(String p_videoPath)" + ex.getMessage() );
		}
		finally
		{
			if (mediaMetadataRetriever != null)
			{
				// Released in finally so the retriever is freed whether or not the frame grab
				// failed.
				mediaMetadataRetriever.release();
			}
		}
		return bitmap;
	}
	


	@Override
	protected Bitmap doInBackground( Void... params )
	{
		Logger.d( TAG, "doInBackground()" );
		
		Bitmap b = null;
		
		if (Assets.exists( _context, _path ))
		{
			Logger.d( TAG, "found asset" );
			File f = Assets.getAssetFile( _context, _path );
			b = generateThumbnail( f.getAbsolutePath(), _time );
		}
		else
		{
			Logger.d( TAG, "using path" );
			b = generateThumbnail( _path, _time );
		}
		
		// extractThumbnail scales and centre-crops the bitmap to _width by _height.
		if (b != null)
			return ThumbnailUtils.extractThumbnail( b, _width, _height );
		else
			return null;
	}
	
	
	@Override
	protected void onPostExecute( final Bitmap result )
	{
		if (result != null)
		{
			_extContext.dispatchEvent( "mediathumbnail:generate:complete", MediaThumbnailEvent.formatForEvent( result ) );
		}
		else
		{
			_extContext.dispatchEvent( "mediathumbnail:generate:error", "" );
		}
	}
	
	
	
	

	
	private IExtensionContext	_extContext;
	private Context				_context;
	private String				_path;
	private int					_width;
	private int					_height;
	private double				_time;

}
