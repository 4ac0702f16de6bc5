/*
 * Plain data holder for one achievement. GooglePlayGameServiceUtils.fromAchievement fills it, and
 * AchievementsEvent puts the JSON object it produces into its array.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An achievement as the ActionScript side receives it, whichever service loaded it.
 */
public class Achievement
{
	public String id;
	public String name;
	public String description;
	public int    state;
	public int    type;
	/**
	 * Both step fields stay 0 unless the source achievement is incremental.
	 */
	public int    currentSteps;
	public int    totalSteps;


	public JSONObject toJSONObject() throws JSONException
	{
		// A null string field is left out of the object, because org.json removes a key that is
		// put with null.
		JSONObject object = new JSONObject();
		object.put( "id", id );
		object.put( "name", name );
		object.put( "description", description );
		object.put( "state", state );
		object.put( "type", type );
		object.put( "currentSteps", currentSteps );
		object.put( "totalSteps", totalSteps );
		return object;
	}
}
