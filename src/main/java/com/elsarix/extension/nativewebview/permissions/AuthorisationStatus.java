package com.elsarix.extension.nativewebview.permissions;

/**
 * Plain strings rather than an enum; these exact values reach callbacks and the event JSON.
 */
public class AuthorisationStatus
{
    public static final String AUTHORISED = "authorised";
	public static final String NOT_DETERMINED = "not_determined";
	public static final String DENIED = "denied";
	public static final String RESTRICTED = "restricted";
	public static final String UNKNOWN = "unknown";


	/**
	 * The user has denied the permission request at least once.
	 * Will be needed if we want to make use of the permission, but need
	 * to explain to the user why.
	 *
	 * {@link Authorisation#shouldExplainPermission} for more info.
	 */
	public static final String SHOULD_EXPLAIN = "should_explain";


}
