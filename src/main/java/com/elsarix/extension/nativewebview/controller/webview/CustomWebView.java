/*
 * A WebView that applies WebViewOptions and cooperates with the AIR window it sits over.
 * allowScrolling gates computeScroll, scrollTo and overScrollBy together, so when it is false,
 * flings, programmatic scrolls and over-scroll all leave the content in place. A scrollBarStyle of
 * "light" or "dark" swaps the scroll bar thumbs, and any other value keeps the defaults. Key
 * presses go to the AIR surface view first, and losing focus hands focus back to that view.
 */
package com.elsarix.extension.nativewebview.controller.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.nativewebview.R;
import com.elsarix.extension.nativewebview.WebViewOptions;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomWebView extends WebView
{
	private static final String TAG = CustomWebView.class.getSimpleName();
	
	private WebViewOptions _options;
	private View _airWindowView;
	
	
	public CustomWebView( Activity activity, WebViewOptions options )
	{
		super( activity );
		// May be null; the focus and key handlers check for this before using it.
		_airWindowView = FREUtils.getAIRWindowSurfaceView(activity);
		_options = options;

        setVerticalScrollBarEnabled(options.allowScrolling);
        if (options.scrollBarStyle.equals("light")) {
            setLightScrollbars();
        } else if (options.scrollBarStyle.equals("dark")) {
            setDarkScrollbars();
        }

        // Disable long pressed gestures so the user cant copy and paste text
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return _options.disableLongPressGestures;
            }
        });
        setLongClickable(!_options.disableLongPressGestures);
	}

    private void setDarkScrollbars()
    {
        setScrollbarDrawable(
                R.drawable.elsarix_nativewebview_scrollbar_vertical_dark,
                R.drawable.elsarix_nativewebview_scrollbar_horizontal_dark
        );
    }

    private void setLightScrollbars()
    {
        setScrollbarDrawable(
                R.drawable.elsarix_nativewebview_scrollbar_vertical_light,
                R.drawable.elsarix_nativewebview_scrollbar_horizontal_light
        );
    }

    /**
     * Uses reflection to reach View's private scroll bar cache and set both thumb drawables. If a
     * field or method is absent on the running platform, or the cache is still null, the exception
     * is printed and the default thumbs stay.
     */
    private void setScrollbarDrawable(final int vertical, final int horizontal)
    {
        try
        {
            Field scrollCacheField = View.class.getDeclaredField("mScrollCache");
            scrollCacheField.setAccessible(true);
            Object scrollCache = scrollCacheField.get(CustomWebView.this);

            Field scrollBarField = scrollCache.getClass().getDeclaredField("scrollBar");
            scrollBarField.setAccessible(true);
            Object scrollBar = scrollBarField.get(scrollCache);

            // Set vertical drawable
            Method verticalThumb = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            verticalThumb.setAccessible(true);
            verticalThumb.invoke(scrollBar, getResources().getDrawable( vertical ) );

            // Set horizontal drawable
            Method horizontalThumb = scrollBar.getClass().getDeclaredMethod("setHorizontalThumbDrawable", Drawable.class);
            horizontalThumb.setAccessible(true);
            horizontalThumb.invoke(scrollBar, getResources().getDrawable( horizontal ));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void computeScroll()
    {
        // Only scroll when scrolling is allowed, otherwise do nothing (no inertia).

        if (_options.allowScrolling) {
            super.computeScroll();
        }
    }

    @Override
    public void scrollTo(int x, int y)
    {
        if (_options.allowScrolling) {
            super.scrollTo(x, y);
        }
    }

    /**
     * When scrolling is off, the base method never runs and false reports no clamping, so the
     * content does not move.
     */
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
    {
        if (_options.allowScrolling) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        return false;
    }

	public WebViewOptions getOptions()
	{
		return _options;
	}
	
	
	/**
	 * When the web view loses focus, focus moves back to the AIR surface view so that it keeps
	 * receiving key input.
	 */
	@Override
	protected void onFocusChanged( boolean focused, int direction, Rect previouslyFocusedRect )
	{
		Logger.d(TAG, "onFocusChanged( %b, %d )", focused, direction );
		
		super.onFocusChanged( focused, direction, previouslyFocusedRect );
		
		if (_airWindowView != null)
		{
			if (!focused)
			{
				_airWindowView.requestFocus();
			}
		}
		else
		{
			Logger.d(TAG, "onFocusChanged(): AIR WINDOW NULL?");
		}
		
	}
	
	
	/**
	 * The AIR surface gets each key first, and only keys it does not consume reach the WebView.
	 * For example, if AIR consumes BACK, the web view never sees it. The result is true if either
	 * side handled the key.
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean handledByAir = false;
		boolean handledBySuper = false;
		if (_airWindowView != null)
		{
			handledByAir = _airWindowView.onKeyDown( keyCode, event );
		}
		
		if (!handledByAir)
		{
			handledBySuper = super.onKeyDown( keyCode, event );
		}
		
		
		Logger.d(TAG, "onKeyDown( %d ) : %b, %b", keyCode, handledByAir, handledBySuper);
		
		return handledByAir || handledBySuper;
	}
	
	
	@Override
	public void onWindowFocusChanged( boolean hasWindowFocus )
	{
		Logger.d(TAG, "onWindowFocusChanged( %b )", hasWindowFocus );
		super.onWindowFocusChanged( hasWindowFocus );
	}
	
	

}
