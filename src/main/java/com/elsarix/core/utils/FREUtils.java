package com.elsarix.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The AIR stage is the first child of the activity's content view; native views are laid over it.
 */
public class FREUtils
{
	public static View getAIRWindowSurfaceView( Activity activity )
	{
		ViewGroup content = activity.findViewById( android.R.id.content );
		return (content == null || content.getChildCount() == 0) ? null : content.getChildAt( 0 );
	}


	public static void addViewToAIR( IExtensionContext context, View view, ViewGroup.LayoutParams params )
	{
		ViewGroup content = context.getActivity().findViewById( android.R.id.content );
		content.addView( view, params );
	}
}
