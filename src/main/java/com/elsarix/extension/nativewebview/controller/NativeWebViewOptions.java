/*
 * Platform options; the controller applies a non-empty userAgent to each newly created web view.
 */
package com.elsarix.extension.nativewebview.controller;

public class NativeWebViewOptions
{
	public String userAgent;
	
	
	/**
	 * Constructor
	 */
	public NativeWebViewOptions()
	{
		
	}
}
