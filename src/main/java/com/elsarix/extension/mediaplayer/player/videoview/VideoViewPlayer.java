package com.elsarix.extension.mediaplayer.player.videoview;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.MediaPlayerExtension;
import com.elsarix.extension.mediaplayer.events.MediaErrorEvent;
import com.elsarix.extension.mediaplayer.utils.Errors;
import com.elsarix.extension.mediaplayer.utils.Logger;

import java.io.File;

/**
 * Wraps one VideoView and forwards its prepare, completion and error callbacks as status events on
 * MediaPlayerExtension.context. createPlayer builds a player only while none is held.
 */
public class VideoViewPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener 
{

    /** Constant defining the current class to be used in logging functions */
  	public static final String TAG = VideoViewPlayer.class.getSimpleName();

    /**
     * The application MediaPlayerContext
     */
    private MediaPlayerContext _context;

    //---------------------------------------
    // MEMBERS
    //

	private VideoView 		_player;
    private MediaController _controls;
    /**
     * Read in onPrepared to decide whether playback starts without a play() call.
     */
    private Boolean         _autoPlay;
    /**
     * Holds either the remote URL as given or a local file path, and is handed to Uri.parse.
     */
    private String          _path;
    private String          _controlsType;
    /**
     * Last windowed geometry in px. resize updates it, and leaving fullscreen restores it.
     */
    private int             _x;
    private int             _y;
    private int             _width;
    private int             _height;



    //--------------------------------------
    // LIFECYCLE
    //

    public VideoViewPlayer( final MediaPlayerContext context )
    {
        _player         = null;
        _controls       = null;
        _autoPlay       = false;
        _path           = "";
        _controlsType   = "";

        _x = 0;
        _y = 0;
        _width = 0;
        _height = 0;

        _context = context;
    }


    /**
     * Creates the video player on exit of this function the player will be created and loading
     * but not playing (unless autoPlay was set to true).
     *
     * @param path
     *              the path to the video, may be http:// for a remote resource or a local file path
     * @param autoPlay
     *              Will the player automatically play as soon as it has loaded?
     * @param controlsType
     *              the type of controls to use
     * @param x
     *              position of the player on the screen (px)
     * @param y
     *              position of the player on the screen (px)
     * @param width
     * 				width of the player (px)
     * @param height
     *              height of the player (px)
     * @param fullscreen
     *              fullscreen flag, only logged here
     */
    public Boolean createPlayer( final String path, final Boolean autoPlay, final String controlsType, int x, int y, int width, int height, Boolean fullscreen )
    {
        Boolean result = false;

        //	Create the player
        if (_player == null)
        {
            try
            {
                //	See if this is a remote path, it will start with http
                if (path.substring(0, 4).equals("http"))
                {
                    _path = path;
                }
                else
                {
                    // A local path goes through a file Uri and back to a plain path string.
                    // Uri.parse later accepts that as a Uri with no scheme.
                    File videoFile = new File(path);
                    _path = Uri.fromFile(videoFile).getPath();
                }

                _autoPlay = autoPlay;
                _controlsType = controlsType;
                _x = x;
                _y = y;
                _width = width;
                _height = height;

                Logger.d(TAG, "createPlayer( %s, %s, %s, %d, %d, %d, %d, %s )", _path, (autoPlay ? "true" : "false"), _controlsType, _x, _y, _width, _height, (fullscreen ? "true" : "false"));

                //	Create the player itself
                _player = new VideoView(_context.getActivity());
                // Puts the video surface above the activity window so window content does not
                // cover it.
                _player.setZOrderOnTop(true);

                //	Set up handlers
                _player.setOnErrorListener(this);
                // Listeners are attached before setVideoURI so callbacks from the preparation it
                // starts reach this object.
                _player.setOnPreparedListener(this);
                _player.setOnCompletionListener(this);

                //	Set the video URI
                _player.setVideoURI(Uri.parse(_path));

                //	Layout parameters using the passed in dimensions
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                // Margins carry the x and y offset in px from the parent's top-left corner.
                params.leftMargin = _x;
                params.topMargin = _y;
                _player.setLayoutParams(params);

                //	Show the player over the activity content, in a layout that takes these params
                RelativeLayout layout = new RelativeLayout(_context.getActivity());
                layout.addView(_player);
                ((ViewGroup) _context.getActivity().findViewById(android.R.id.content)).addView(layout);

                //	Create a default set of controls
                _controls = new MediaController(_context.getActivity());
                // Anchoring to the player makes the default controls show over the video.
                _controls.setAnchorView(_player);
                _player.setMediaController(_controls);

                result = true;
            }
            catch( Exception e )
            {
                // Any failure during setup is reported here and the method returns false.
                Errors.handleException(null, e);
            }
        }
        else
        {
            Logger.d(TAG, "Player already created");
        }

        return result;
    }

    //	Get the duration of the video in seconds
    public double duration()
    {
        // Returns 0 when no player exists.
        double result = 0;
        if (_player != null)
        {
            result = _player.getDuration();
            // getDuration is in milliseconds, so 90500 ms becomes 90.5 s.
            result = (result * 0.001);
        }
        return result;
    }

    //	Load the given video path into the player
    public Boolean load( final String path )
    {
        Boolean result = false;
        if (_player != null)
        {
            try
            {
                // Playback is stopped only if it is running before the URI is set again.
                if (_player.isPlaying())
                {
                    _player.stopPlayback();
                }

                _path = path;
                _player.setVideoURI(Uri.parse(_path));
                result = true;
            }
            catch (Exception e)
            {
                Errors.handleException(null, e);
            }
        }
        return result;
    }
    
    

	//--------------------------------------
	// EVENT HANDLERS
	//
	
	// the MediaPlayer has finished playback
	@Override
	public void onCompletion( MediaPlayer mediaPlayer )
	{
		Logger.d(TAG, "onCompletion");
        
        // Events are dropped without notice while the extension context is unset.
        if (MediaPlayerExtension.context != null)
        {
        	MediaPlayerExtension.context.dispatchStatusEventAsync( "mediaplayer:complete", "" );
        }
	}
	

	/** called to indicate an error
	 *  return true if we handled the error, false if we didn't
	 */
	
	@Override
	public boolean onError( MediaPlayer mediaPlayer, int what, int extra )
	{
		// extra is logged in hex, padded to 8 characters.
		Logger.d( TAG, "onError( ..., %d, %8x )", what, extra );
		
		switch (what)
		{
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Logger.d(TAG, "server connection died");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Logger.d(TAG, "unknown media playback error");
			break;
		default:
			Logger.d(TAG, "generic audio playback error");
		}
        
        if (MediaPlayerExtension.context != null)
        {
        	MediaPlayerExtension.context.dispatchStatusEventAsync( "mediaplayer:error", MediaErrorEvent.formatForEvent( what, extra  ) );
        }
        
		// Returning false leaves the error unhandled, so VideoView's own error handling still runs
		// after the event is sent.
		return false;
	}
	

    //	Called by the player when the state changes or some other information is made available
    @Override
    public boolean onInfo( MediaPlayer mediaPlayer, int what, int extra )
    {
        Logger.d( TAG, "onInfo( ..., %d, %8x )", what, extra );
        return false;
    }
	
	
	//	Called by the mediaPlayer when the player has prepared the data and is ready to play
	@Override
	public void onPrepared( MediaPlayer mediaPlayer )
	{
		Logger.d(TAG, "onPrepared");
        
        if (MediaPlayerExtension.context != null)
        {
        	MediaPlayerExtension.context.dispatchStatusEventAsync( "mediaplayer:ready", "" );
        }

        //	Automatically play the video if AutoPlay was set
        if (_autoPlay)
        {
            // Starts through the MediaPlayer given here, so autoplay begins only once preparation
            // has finished.
            mediaPlayer.start();
        }
	}



    //	Pause the video
    public Boolean pause()
    {
        Boolean result = false;
        if (_player != null)
        {
            _player.pause();
            result = true;
        }
        return result;
    }

    //	Play the video
    public Boolean play()
    {
        Boolean result = false;
        if (_player != null)
        {
            // Returns true whenever a player exists, because start() itself reports no result.
            _player.start();
            result = true;
        }
        return result;
    }


    //	Remove the video player
    public Boolean removePlayer()
    {
        Boolean result = false;
        if (_player != null)
        {
            // Playback is stopped, the view taken off the screen and the reference dropped, which
            // lets createPlayer build a new player afterwards.
            _player.stopPlayback();
            ViewGroup layout = (ViewGroup) _player.getParent();
            ((ViewGroup) layout.getParent()).removeView(layout);
            _player = null;
            result = true;
        }
        return result;
    }


    //	Scale the player
    public Boolean resize( int x, int y, int width, int height, Boolean fullscreen )
    {
        Boolean result = false;
        if (_player != null)
        {
            Logger.d(TAG, "resize( %d, %d, %d, %d, %s )", _x, _y, _width, _height, (fullscreen ? "true" : "false"));

            //	Scale the player
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _player.getLayoutParams();
            // The stored geometry is updated too, so leaving fullscreen later returns to these
            // values.
            _x = x;
            params.leftMargin = _x;

            _y = y;
            params.topMargin = _y;

            _width = width;
            params.width = _width;

            _height = height;
            params.height = _height;

            _player.setLayoutParams(params);
            result = true;
        }
        return result;
    }


    //	Seek to a part in the video
    public Boolean seek( double time )
    {
        Boolean result = false;
        if (_player != null)
        {
            //	Note: The argument passed in will be in seconds so needs to be converted into milliseconds
            _player.seekTo((int) Math.floor(time * 1000.0));
            result = true;
        }
        return result;
    }


    //	Set the video player to fullscreen or not
    public void setFullscreen( Boolean fullscreen, Boolean state )
    {
        if (_player != null)
        {
            //	Scale the player
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _player.getLayoutParams();
            // Fullscreen fills the parent with zero margins. Otherwise the geometry stored by
            // createPlayer or resize is applied.
            if (fullscreen)
            {
                //	Fullscreen is on, fill the parent
                params.leftMargin = 0;
                params.topMargin = 0;
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            else
            {
                //	Use the stored dimensions
                params.leftMargin = _x;
                params.topMargin = _y;
                params.width = _width;
                params.height = _height;
            }

            _player.setLayoutParams(params);
        }
    }

    //	Stop video playback
    public Boolean stop()
    {
        Boolean result = false;
        if (_player != null)
        {
            // A paused player is not stopped, yet the call still returns true.
            if (_player.isPlaying())
            {
                _player.stopPlayback();
            }
            result = true;
        }
        return result;
    }
}
