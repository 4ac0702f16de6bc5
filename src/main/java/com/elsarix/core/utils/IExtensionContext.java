package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What the extensions' controllers need from their context: the AIR activity and a way to send
 * an event to ActionScript.
 */
public interface IExtensionContext
{
	Activity getActivity();

	void dispatchEvent( String code, String data );
}
