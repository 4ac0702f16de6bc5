package com.elsarix.extension.mediaplayer.mediautils;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.mediaplayer.utils.Logger;

/**
 * MediaUtils
 */
public class MediaUtils
{
	private static final String TAG = MediaUtils.class.getSimpleName();
	

	public MediaUtils( final IExtensionContext context )
	{
		_extContext = context;
	}
	
	
	/**
	 * Generate a thumbnail for a video
	 * @param path			The path to the video
	 * @param w				The width of the thumbnail
	 * @param h				The height of the thumbnail
	 * @param time			The time to grab from the video
	 */
	public void generateThumbnail( final String path, final int w, final int h, final double time )
	{
		Logger.d( TAG, "generateThumbnail( %s,  %d, %d, %f )", path, w, h, time );
		
		// Each call starts a new task. Results come back only as thumbnail events, never as a
		// return value.
		new GenerateThumbnailTask( _extContext, path, w, h, time ).execute();
	}
	
	
	
	
	private IExtensionContext _extContext;
}
