/*
 * Plain option holder read by BrowserView.openWithUrl to choose tab animations and toolbar
 * colours.
 */
package com.elsarix.extension.nativewebview.controller.browser;

public class BrowserViewOptions
{	
	//
	//	Animation settings
	//
	public final static int SLIDE_LEFT		= 0;
	public final static int SLIDE_RIGHT		= 1;
	public final static int SLIDE_BOTTOM	= 2;
	public final static int SLIDE_TOP		= 3;
	
	
	//
	//	Initial values
	//	
	public int animationIn				= SLIDE_LEFT;
	public int animationOut				= SLIDE_RIGHT;
	/**
	 * Both colours stay 0 unless set and go to the toolbar unchanged.
	 */
	public int primaryColour;
	public int secondaryColour;
	
	
	@Override
	public String toString() 
	{		
		return String.format( "[in: %d, out: %d]", this.animationIn, this.animationOut );
	}
	
}
