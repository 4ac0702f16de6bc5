/*
 * Serializes a list of achievements into the JSON payload for the achievements-loaded event, with
 * each array entry built by Achievement.toJSONObject in list order.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class AchievementsEvent
{
	/**
	 * { "achievements": [ ... ] } for the "achievements:loaded" event.
	 */
	public static String formatAchievementsForEvent( ArrayList<Achievement> achievements )
	{
		try
		{
			JSONArray array = new JSONArray();
			for (Achievement achievement : achievements)
			{
				array.put( achievement.toJSONObject() );
			}
			JSONObject data = new JSONObject();
			data.put( "achievements", array );
			return data.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		// Reached only after a failure, such as a null list or an entry that can't be serialized,
		// so the event still carries parseable JSON.
		return "{}";
	}
}
