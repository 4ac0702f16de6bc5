/*
 * Contract that the achievements native functions reach through the controller's achievements().
 * Each of those functions calls exactly one of these methods, passing identifiers as strings.
 */
package com.elsarix.extension.gameservices.services;

public interface IAchievements
{
	boolean isSupported();

	void achievementReveal( String identifier );

	void achievementUnlock( String identifier );

	void achievementStepsSet( String identifier, int steps );

	void achievementStepsIncrement( String identifier, int delta );

	void loadAchievements( Boolean forceReload );

	boolean canResetAchievements();

	void resetAchievements();

	void displayAchievementsUI();
}
