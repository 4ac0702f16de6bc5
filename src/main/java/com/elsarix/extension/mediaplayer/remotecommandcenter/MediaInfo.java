/*
 * Plain holder for the now playing details shown in the notification and media session; duration
 * is in seconds.
 */
package com.elsarix.extension.mediaplayer.remotecommandcenter;

import android.graphics.Bitmap;

import java.util.Locale;

public class MediaInfo
{
    public String title;
    public String artist;
    public Bitmap artwork;
    public String icon;
    public double duration;
    public double currentTime;


    public MediaInfo()
    {
        this.title = "";
        this.artist = "";
        this.artwork = null;
        // A negative duration marks it as unknown, and it is then left out of the session
        // metadata.
        this.duration = -1;
        this.currentTime = -1;
    }


    @Override
    public String toString()
    {
        return String.format( Locale.UK, "MediaInfo[ %s, %s ]", title, artist );
    }

}
