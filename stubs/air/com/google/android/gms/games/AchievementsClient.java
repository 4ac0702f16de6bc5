// Stands in for Google Play Games: the achievements of a signed-in account, held in memory; reaches no server.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Changes the signed-in account's achievements in memory and silently skips an unknown id, unlike
 * Play Games, which sends each change to its servers.
 */
public class AchievementsClient
{
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    private final GoogleSignInAccount _account;

    AchievementsClient( GoogleSignInAccount account )
    {
        _account = account;
    }

    public void reveal( String id )
    {
        Achievement achievement = find( id );
        if (achievement != null) achievement.reveal();
    }

    public void unlock( String id )
    {
        Achievement achievement = find( id );
        if (achievement != null) achievement.unlock();
    }

    public void setSteps( String id, int steps )
    {
        Achievement achievement = find( id );
        if (achievement != null) achievement.setSteps( steps );
    }

    public void increment( String id, int delta )
    {
        Achievement achievement = find( id );
        if (achievement != null) achievement.setSteps( achievement.getCurrentSteps() + delta );
    }

    public Task<AnnotatedData<AchievementBuffer>> load( boolean forceReload )
    {
        // forceReload is ignored and the data is never marked stale; the buffer holds copies, so
        // later changes do not show in it.
        return Tasks.forResult( new AnnotatedData<AchievementBuffer>( new AchievementBuffer( _account.getAchievements() ), false ) );
    }

    public Task<Intent> getAchievementsIntent()
    {
        return Tasks.forResult( new Intent( ACTION_VIEW_ACHIEVEMENTS ) );
    }

    private Achievement find( String id )
    {
        for (Achievement achievement : _account.getAchievements())
        {
            if (achievement.getAchievementId().equals( id )) return achievement;
        }
        return null;
    }
}
