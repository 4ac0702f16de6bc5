/*
 * Downloads an http or https page on a background thread, applying the web view's cache policy and
 * caller-supplied headers. The body, final URL and status code go to
 * NativeWebView.loadDataWithBaseURL on the UI thread. Any other scheme, or any failure, yields an
 * empty body, and delivery is skipped when interupt is set or the task is cancelled.
 */
package com.elsarix.extension.nativewebview.controller.tasks;

import android.os.AsyncTask;

import com.elsarix.extension.nativewebview.WebViewOptions;
import com.elsarix.extension.nativewebview.controller.Header;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NativeWebViewLoadTask extends AsyncTask< String, Integer, String> 
{
	public final static String TAG		= "NativeWebViewLoadTask";
	

	public boolean interupt					= false;
	

	////////////////////////////////////////
	//
	//	CONSTRUCTOR
	//
	
	
	
	public NativeWebViewLoadTask (NativeWebView nativeWebView, ArrayList<Header> additionalHeaders)
	{
		this._nativeWebView = nativeWebView;
		this._additionalHeaders = additionalHeaders; 
	}
	
	
	
	////////////////////////////////////////
	//
	//	IMPLEMENTATION
	//
	
	
	
	private HttpURLConnection setupConnection (String url, ArrayList<Header> additionalHeaders) throws Exception
	{		
		String cacheControl = WebViewOptions.cacheControlString( _nativeWebView.getOptions().cachePolicy );
		Logger.d(TAG, "cacheControl=%s", cacheControl);
		
	    HttpURLConnection conn =  (HttpURLConnection) new URL(url).openConnection();
	    conn.setInstanceFollowRedirects( true );
	    
	    conn.setUseCaches( true );
	    conn.setDefaultUseCaches( true );
	    
	    // An empty cache-control string means no Cache-Control header is sent.
	    if (cacheControl.length() > 0)
	    {
	    	conn.setRequestProperty("Cache-Control", cacheControl);
	    }
	    
	    if (additionalHeaders != null)
	    {
			for (Header header : additionalHeaders)
			{
				// setRequestProperty replaces earlier values, so a Cache-Control entry here
				// overrides the cache policy and a repeated name keeps its last value.
				conn.setRequestProperty( header.name, header.value );									
			}
	    }
	    return conn;
	}
	
	
	@Override
	protected String doInBackground( String... uri ) 
	{
		Logger.d(TAG, "doInBackground( %s )", uri[0]);
		
		HttpURLConnection urlConnection = null;
		String result = "";
		
		try 
		{
			_url = uri[0];							
			
			// The prefix test accepts both http and https; a string under four characters throws,
			// is caught below, and returns an empty body.
			if (_url.substring(0,4).equals("http"))
			{
				urlConnection = setupConnection(_url, _additionalHeaders);
				urlConnection.connect();
				_statusCode = urlConnection.getResponseCode();
				
				// HttpURLConnection follows same-protocol redirects itself, so a 301, 302 or 303
				// seen here typically crosses between http and https; one such hop is followed,
				// and _statusCode keeps this first response's code.
				if (_statusCode == HttpURLConnection.HTTP_MOVED_TEMP || _statusCode == HttpURLConnection.HTTP_MOVED_PERM  || _statusCode == HttpURLConnection.HTTP_SEE_OTHER) 
				{
					_url = urlConnection.getHeaderField("Location");
					urlConnection.disconnect();
					urlConnection = setupConnection( _url, _additionalHeaders );
				}
				
				StringBuffer buffer = new StringBuffer();
				try 
				{
					// getInputStream connects the redirect connection if needed and throws for 4xx
					// and 5xx statuses, leaving an empty body with the recorded status.
					InputStream 		in  	= new BufferedInputStream(urlConnection.getInputStream());
					BufferedReader 		br 		= new BufferedReader(new InputStreamReader(in));
							
					String				line	= "";
					while ((line = br.readLine()) != null) 
					{
					    buffer.append(line);
					    buffer.append( "\n" );
					}				
					result = buffer.toString();
					
					in.close();
					br.close();
					
					// The final URL after any internal redirects becomes the base URL for relative
					// links.
					_url = urlConnection.getURL().toString();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Runs on both success and failure, so each connection opened here is
					// released.
					urlConnection.disconnect();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return result;
	}
	

	@Override
	protected void onPostExecute (String result) 
	{
		if (!this.interupt && ! isCancelled())
		{
			_nativeWebView.loadDataWithBaseURL( _url, result, _statusCode);
		}
	}
	
	
	private NativeWebView			_nativeWebView;
	private String					_url;
	private ArrayList<Header>		_additionalHeaders;
	private int						_statusCode		= 0;
	
}
