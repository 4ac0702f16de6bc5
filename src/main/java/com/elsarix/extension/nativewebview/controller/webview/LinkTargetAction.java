package com.elsarix.extension.nativewebview.controller.webview;

/**
 * What a link that opens a new window does, as the options' linkTargetAction names it.
 */
public class LinkTargetAction
{
	public static final String DEFAULT         = "default";
	public static final String CURRENT_WEBVIEW = "currentWebView";
	public static final String BLOCK           = "block";
	public static final String SYSTEM_BROWSER  = "systemBrowser";
}
