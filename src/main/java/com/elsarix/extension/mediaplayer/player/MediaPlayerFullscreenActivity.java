/*
 * Declares an empty class with no fields or methods.
 */
package com.elsarix.extension.mediaplayer.player;

public class MediaPlayerFullscreenActivity
{
}
