package com.elsarix.extension.gameservices.controller;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.IAuthUtil;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.services.googleplay.achievements.GooglePlayAcheivements;
import com.elsarix.extension.gameservices.services.googleplay.auth.GooglePlayAuthUtil;
import com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer.GooglePlayTurnBasedMultiplayer;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Holds the Google Play services the functions call, and hands them the activity's results.
 */
public class GameServicesController
        extends ActivityStateListener
{
	public final static String TAG = GameServicesController.class.getSimpleName();


	public GameServicesController( IExtensionContext context )
	{
		super();
		_achievements         = new GooglePlayAcheivements( context );
		_authUtil             = new GooglePlayAuthUtil( context, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN );
		_turnBasedMultiplayer = new GooglePlayTurnBasedMultiplayer( context );
	}


	public IAchievements achievements()
	{
		return _achievements;
	}


	public IAuthUtil authUtil()
	{
		return _authUtil;
	}


	public ITurnBasedMultiplayer turnBasedMultiplayer()
	{
		return _turnBasedMultiplayer;
	}


	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		_achievements.onActivityResult( requestCode, resultCode, data );
		_turnBasedMultiplayer.onActivityResult( requestCode, resultCode, data );
	}


	public void dispose()
	{
		_achievements.dispose();
		_authUtil.dispose();
		_turnBasedMultiplayer.dispose();
	}


	private final GooglePlayAcheivements          _achievements;
	private final GooglePlayAuthUtil              _authUtil;
	private final GooglePlayTurnBasedMultiplayer  _turnBasedMultiplayer;

}
