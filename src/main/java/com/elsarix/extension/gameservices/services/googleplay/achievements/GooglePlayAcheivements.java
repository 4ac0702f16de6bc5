/*
 * Bridges the extension's achievement calls to the Google Play Games achievements client. Each
 * action first looks up the last signed-in Google account for the context's activity and does
 * nothing, sending no event, when there is none. Reveal, unlock and step changes are not awaited,
 * while loading and the achievements screen report back through events on the extension context.
 * The screen closing is detected in onActivityResult by matching the class's request code.
 */
package com.elsarix.extension.gameservices.services.googleplay.achievements;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.AchievementsEvent;
import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class GooglePlayAcheivements
        extends ActivityStateListener
        implements IAchievements
{
    public static final String TAG = GooglePlayAcheivements.class.getSimpleName();


    /**
     * Request code used to display the achievements user interface.
     */
    public static final int RC_DISPLAY_ACHIEVEMENTS_UI = 98560011;


    public GooglePlayAcheivements( IExtensionContext context )
    {
        super();
        _extContext = context;
    }

    public void dispose()
    {
    }



    //
    //
    //  IAchievements
    //
    //

    @Override
    public boolean isSupported()
    {
        // Reported as true without any check; whether a later call has any effect depends on there
        // being a signed-in account at the time of that call.
        return true;
    }


    @Override
    public void achievementReveal( String identifier )
    {
        Logger.d( TAG, "achievementReveal( %s )", identifier );
        GoogleSignInAccount googleSignInAcct = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if ( googleSignInAcct != null )
        {
            // The task returned by reveal is not observed, so the caller gets no event for this
            // write either way.
            Games.getAchievementsClient( _extContext.getActivity(), googleSignInAcct )
                    .reveal(identifier);
        }
    }


    @Override
    public void achievementUnlock( String identifier )
    {
        Logger.d( TAG, "achievementUnlock( %s )", identifier );
        GoogleSignInAccount googleSignInAcct = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if ( googleSignInAcct != null )
        {
            Games.getAchievementsClient( _extContext.getActivity(), googleSignInAcct )
                    .unlock(identifier);
        }
    }


    @Override
    public void achievementStepsSet( String identifier, int steps )
    {
        Logger.d( TAG, "achievementStepsSet( %s, %d )", identifier, steps );
        GoogleSignInAccount googleSignInAcct = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if ( googleSignInAcct != null )
        {
            // setSteps sets an absolute step count, unlike achievementStepsIncrement, which adds
            // to whatever progress is already stored.
            Games.getAchievementsClient( _extContext.getActivity(), googleSignInAcct )
                    .setSteps(identifier, steps);
        }
    }


    @Override
    public void achievementStepsIncrement( String identifier, int delta )
    {
        Logger.d( TAG, "achievementStepsIncrement( %s, %d )", identifier, delta );
        GoogleSignInAccount googleSignInAcct = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if ( googleSignInAcct != null )
        {
            // increment adds delta to the stored progress, e.g. 3 stored steps plus a delta of 2
            // gives 5.
            Games.getAchievementsClient( _extContext.getActivity(), googleSignInAcct )
                    .increment(identifier, delta);
        }
    }


    @Override
    public void loadAchievements( Boolean forceReload )
    {
        Logger.d( TAG, "loadAchievements( %s )", (forceReload) ? "true" : "false" );
        GoogleSignInAccount googleSignInAcct = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if ( googleSignInAcct != null )
        {
            // With forceReload true, Play bypasses its local cache; with false, the data may be
            // served from that cache.
            Games.getAchievementsClient( _extContext.getActivity(), googleSignInAcct )
                    .load( forceReload )
                    .addOnCompleteListener( new OnCompleteListener<AnnotatedData<AchievementBuffer>>()
                    {
                        @Override
                        public void onComplete( Task<AnnotatedData<AchievementBuffer>> task )
                        {
                            if (task.isSuccessful())
                            {
                                ArrayList<Achievement> achievements = new ArrayList<>();
                                // A null buffer from the annotated result is treated as an empty
                                // list, so the loaded event still fires with no entries.
                                AchievementBuffer      achievementBuffer = task.getResult().get();
                                if (achievementBuffer != null)
                                {
                                    for (com.google.android.gms.games.achievement.Achievement gpAchievement : achievementBuffer)
                                    {
                                        // Each entry is converted to the extension's own
                                        // Achievement before the buffer is released, since buffer
                                        // entries read from the buffer's data and can't be used
                                        // after release.
                                        achievements.add( GooglePlayGameServiceUtils.fromAchievement( gpAchievement ) );
                                    }
                                    achievementBuffer.release();
                                }
                                _extContext.dispatchEvent( "achievements:loaded", AchievementsEvent.formatAchievementsForEvent( achievements ) );
                            }
                            else
                            {
                                // On failure the task's exception becomes the error event in place
                                // of the loaded one, so each completed load dispatches exactly one
                                // of the two.
                                _extContext.dispatchEvent( "achievements:error", GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );
                            }
                        }
                    } );
        }
    }


    @Override
    public boolean canResetAchievements()
    {
        // False tells callers that resetAchievements has no effect for this service; it only logs.
        return false;
    }

    @Override
    public void resetAchievements()
    {
        Logger.d( TAG, "resetAchievements()" );
    }


    @Override
    public void displayAchievementsUI()
    {
        Logger.d( TAG, "displayAchievementsUI()" );
        GoogleSignInAccount googleSignInAcct = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if ( googleSignInAcct != null )
        {
            Games.getAchievementsClient( _extContext.getActivity(), googleSignInAcct )
                    .getAchievementsIntent()
                    .addOnSuccessListener( new OnSuccessListener<Intent>()
                    {
                        @Override
                        public void onSuccess( Intent intent )
                        {
                            try
                            {
                                // After a successful launch the method returns here, and the
                                // closed event waits for onActivityResult.
                                _extContext.getActivity().startActivityForResult( (intent), RC_DISPLAY_ACHIEVEMENTS_UI );
                                return;
                            }
                            catch (Exception e)
                            {
                                Errors.handleException( e );
                            }
                            // Reached only when the launch threw, so no activity result will
                            // arrive; dispatching here still tells listeners the screen is done.
                            _extContext.dispatchEvent( "achievements:ui:closed", "" );
                        }
                    } );
        }
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Any result code for this request counts as closed, and other request codes are ignored.
        // The request code must not match another one the same activity handles, or that result
        // would also raise the closed event.
        if (requestCode == GooglePlayAcheivements.RC_DISPLAY_ACHIEVEMENTS_UI)
        {
            _extContext.dispatchEvent( "achievements:ui:closed", "" );
        }
    }



    /**
     * Supplies the activity used for account lookups and client creation, and is the channel every
     * event is dispatched on.
     */
    private final IExtensionContext     _extContext;

}
