package com.elsarix.extension.nativewebview.controller;

import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The process's default cookie handler: connections made outside the web view keep their cookies
 * in the web view's cookie manager, so both share one set.
 */
public class WebkitCookieManagerProxy extends java.net.CookieManager
{
	public WebkitCookieManagerProxy( CookieStore store, CookiePolicy cookiePolicy )
	{
		super( store, cookiePolicy );
	}


	@Override
	public void put( URI uri, Map<String, List<String>> responseHeaders )
	{
		if (uri == null || responseHeaders == null) return;
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		for (Map.Entry<String, List<String>> header : responseHeaders.entrySet())
		{
			String name = header.getKey();
			if (name != null && (name.equalsIgnoreCase( "Set-Cookie" ) || name.equalsIgnoreCase( "Set-Cookie2" )))
			{
				for (String value : header.getValue())
				{
					cookieManager.setCookie( uri.toString(), value );
				}
			}
		}
	}


	@Override
	public Map<String, List<String>> get( URI uri, Map<String, List<String>> requestHeaders )
	{
		Map<String, List<String>> cookieHeaders = new HashMap<String, List<String>>();
		String cookies = uri == null ? null : android.webkit.CookieManager.getInstance().getCookie( uri.toString() );
		if (cookies != null)
		{
			cookieHeaders.put( "Cookie", Collections.singletonList( cookies ) );
		}
		return cookieHeaders;
	}
}
