/*
 * Converts Play Games objects into this extension's formats. An achievement becomes the
 * Achievement data object that AchievementsEvent serializes, and an exception becomes the error
 * JSON that AuthUtilEvent builds.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import com.elsarix.extension.gameservices.events.AuthUtilEvent;
import com.elsarix.extension.gameservices.objects.Achievement;
import com.google.android.gms.common.api.ApiException;

public class GooglePlayGameServiceUtils
{
	public static Achievement fromAchievement( com.google.android.gms.games.achievement.Achievement gpAchievement )
	{
		Achievement achievement = new Achievement();
		achievement.id           = gpAchievement.getAchievementId();
		achievement.name         = gpAchievement.getName();
		achievement.description  = gpAchievement.getDescription();
		achievement.state        = gpAchievement.getState();
		achievement.type         = gpAchievement.getType();
		// Step counts apply only to incremental achievements, so a standard one keeps both at 0.
		if (achievement.type == com.google.android.gms.games.achievement.Achievement.TYPE_INCREMENTAL)
		{
			achievement.currentSteps = gpAchievement.getCurrentSteps();
			achievement.totalSteps   = gpAchievement.getTotalSteps();
		}
		return achievement;
	}


	/**
	 * A Play services failure carries its status code; any other failure is reported as -1.
	 */
	public static String formatErrorForEvent( Exception e )
	{
		int code = (e instanceof ApiException) ? ((ApiException) e).getStatusCode() : -1;
		// A null exception yields code -1 and, after AuthUtilEvent's null handling, an empty error
		// message.
		return AuthUtilEvent.formatErrorForEvent( code, e == null ? null : e.getMessage() );
	}
}
