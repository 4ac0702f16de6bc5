/*
 * Looks up the Play Store's package to tell whether it is installed, and reads the name of the
 * first Google account.
 */
package utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the Play Store is on this phone, and the Google account signed in on it. */
public class GooglePlayUtils {

    public static boolean isInstallGooglePlay(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getGoogleAccountName(Context context) {
        try {
            // Without account permission a SecurityException is caught; that case and having no
            // account both return an empty string.
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            return accounts.length > 0 ? accounts[0].name : "";
        } catch (SecurityException e) {
            return "";
        }
    }
}
