/*
 * Reads a local file named by a file: URL on a background thread and passes its text, the URL and
 * a status code to NativeWebView.loadDataWithBaseURL on the UI thread. Non-file URLs, unparsable
 * paths and read failures all deliver an empty string.
 */
package com.elsarix.extension.nativewebview.controller.tasks;

import android.os.AsyncTask;

import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URL;
import java.net.URLDecoder;

public class NativeWebViewFileLoadTask extends AsyncTask< String, Integer, String> 
{
	public final static String TAG		= "NativeWebViewFileLoadTask";
	

	public boolean interupt					= false;
	

	////////////////////////////////////////
	//
	//	CONSTRUCTOR
	//
	
	
	
	public NativeWebViewFileLoadTask (NativeWebView nativeWebView)
	{
		this._nativeWebView = nativeWebView;
	}
	
	
	
	////////////////////////////////////////
	//
	//	IMPLEMENTATION
	//
	
	
	
	private URL getURLFromPath (String path)
	{
		try
		{
			new URL( URLDecoder.decode(path, "UTF-8") );
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}
		
		// The returned URL is built from the path exactly as given, not from its decoded form.
		try
		{
			return new URL( path );
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}
		
		return null;
	}
	
	
	@Override
	protected String doInBackground( String... uri ) 
	{
		Logger.d(TAG, "doInBackground( %s )", uri[0]);
		try 
		{			
			URL url = getURLFromPath( uri[0] );
			if (url == null)
			{
				return "";
			}
			
			_url = url.toString();
						
			if (url.getProtocol().equals("file"))
			{
				// '+' is escaped to %2B first because URLDecoder turns '+' into a space; for
				// example my+page%20a.html decodes to my+page a.html.
				String filePath = URLDecoder.decode( url.getPath().replace( "+", "%2B" ),"UTF-8" );
				Logger.d(TAG, "loading file: %s", filePath);
				
				BufferedReader br = new BufferedReader(new FileReader( filePath ));
				
				String line;
				StringBuilder buffer = new StringBuilder(1024);
				// Lines are rejoined with a line feed, so CRLF endings become LF and non-empty
				// text always ends in a newline.
				while ((line = br.readLine()) != null) 
				{
				    buffer.append(line);
				    buffer.append( "\n" );
				}
				br.close();
				
				return buffer.toString();
			}
			
		}
		catch (Exception e) 
		{
			Errors.handleException( e );
		}
		return "";
	}
	
	@Override
	protected void onPostExecute (String result) 
	{
		// Setting interupt or cancelling before completion keeps the result from reaching the web
		// view.
		if (!this.interupt && ! isCancelled())
		{
			_nativeWebView.loadDataWithBaseURL( _url, result, _statusCode);
		}
	}
	
	
	private NativeWebView	_nativeWebView;
	private String			_url;
	/**
	 * Never assigned after this, so file loads always report status 0.
	 */
	private int				_statusCode		= 0;
	
}
