/*
 * Contract behind the auth functions: a support check, plus fetching and clearing a token by
 * scopes.
 */
package com.elsarix.extension.gameservices.services;

public interface IAuthUtil
{
	boolean isSupported();

	boolean getToken( String scopes );

	boolean clearToken( String scopes );
}
