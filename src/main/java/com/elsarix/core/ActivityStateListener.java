package com.elsarix.core;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Receives the AIR activity's lifecycle steps and results, as the extension contexts forward them,
 * and the context's disposal. Every step is ignored unless a subclass overrides it.
 */
public class ActivityStateListener
{
	public void onStart() {}

	public void onRestart() {}

	public void onResume() {}

	public void onPause() {}

	public void onStop() {}

	public void onDestroy() {}

	public void onActivityResult( int requestCode, int resultCode, Intent data ) {}

	public void onConfigurationChanged( Configuration configuration ) {}

	/** Releases what the listener holds, when its context is disposed. */
	public void dispose() {}
}
