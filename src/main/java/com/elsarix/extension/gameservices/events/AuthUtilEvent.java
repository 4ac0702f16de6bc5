/*
 * Builds the JSON strings for authentication events: a token payload with authCode and idToken, or
 * an error payload with errorCode and error. After logging any failure, either one falls back to
 * "{}".
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONObject;

public class AuthUtilEvent
{
	public static String formatTokenForEvent( String authCode, String idToken )
	{
		try
		{
			JSONObject data = new JSONObject();
			// Nulls become empty strings so that both keys are always present, because org.json
			// drops a key that is put with a null value.
			data.put( "authCode", authCode == null ? "" : authCode );
			data.put( "idToken", idToken == null ? "" : idToken );
			return data.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return "{}";
	}


	public static String formatErrorForEvent( int code, String message )
	{
		try
		{
			JSONObject data = new JSONObject();
			data.put( "errorCode", code );
			data.put( "error", message == null ? "" : message );
			return data.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return "{}";
	}
}
