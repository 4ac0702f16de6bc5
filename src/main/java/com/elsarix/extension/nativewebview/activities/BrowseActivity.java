/*
 * Shows a system chooser for picking any openable file on behalf of one native web view, and hands
 * the picker's result back to that web view through the extension controller. The web view is
 * identified by an integer carried in the launching intent. onCreate reads that identifier and
 * then launches the chooser, titled with a label picked from the device language. onActivityResult
 * forwards the result and finishes the activity. If the activity is destroyed before a result was
 * forwarded, onDestroy reports a cancellation instead.
 */
package com.elsarix.extension.nativewebview.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.WindowManager;

import com.elsarix.extension.nativewebview.NativeWebViewExtension;
import com.elsarix.extension.nativewebview.utils.Errors;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;

public class BrowseActivity extends Activity
{
    /**
     * Intent extra key for the web view identifier. When the extra is absent the identifier reads
     * as -1, which never matches a controller identifier because those start at 1.
     */
    public static final String EXTRA_IDENTIFIER = "extra_identifier";

    private static final String TAG = BrowseActivity.class.getSimpleName();

    /**
     * Used both when the chooser is started and in the cancellation that onDestroy reports, so the
     * web view sees the same request code in both cases.
     */
    public static final int REQUEST_CODE_FILE_PICKER = 521234;

    //--------------------------------------------------------------------------
    //
    //  CONSTANTS
    //
    //--------------------------------------------------------------------------

    protected static final String CHARSET_DEFAULT         = "UTF-8";
    /**
     * Fallback used when the default locale has no ISO3 language code.
     */
    protected static final String LANGUAGE_DEFAULT_ISO3 = "eng";

    //--------------------------------------------------------------------------
    //
    //  VARIABLES
    //
    //--------------------------------------------------------------------------

    private int _identifier;

    /**
     * Set only after a result has been forwarded successfully. onDestroy checks it so that it does
     * not send a second, cancelled result.
     */
    private boolean _hasResult = false;


    //--------------------------------------------------------------------------
    //
    //  METHODS
    //
    //--------------------------------------------------------------------------

    protected static String decodeBase64( String base64String ) throws IllegalArgumentException, UnsupportedEncodingException
    {
        // Base64.DEFAULT expects the standard alphabet. Malformed input throws
        // IllegalArgumentException, which getFileUploadPromptLabel catches.
        byte[] decodedBytes = Base64.decode( base64String, Base64.DEFAULT );
        return new String( decodedBytes, CHARSET_DEFAULT );
    }


    /**
     * Returns the language ISO3 code
     * Note: Android can throw MissingResourceException which is a runtime
     * exception that is not declared in the API.
     *
     * @return  The ISO3 code, or "eng" if there is a MissingResourceException
     */
    protected static String getLanguageIso3()
    {
        String languageIso3;
        try {
            // Lowercased with Locale.US so that the comparison with codes such as "deu" does not
            // depend on the case rules of the default locale.
            languageIso3 = Locale.getDefault().getISO3Language().toLowerCase( java.util.Locale.US );
        } catch ( MissingResourceException e ) {
            languageIso3 = LANGUAGE_DEFAULT_ISO3;
        }

        return languageIso3;
    }


    /**
     * Kills the process when the package is signed with a certificate
     * whose signature hash matches a fixed value
     */
    private void verifyAppSignature()
    {
        try
        {
            // Compares the hashCode of the first signing certificate with a fixed value. On a
            // match the process is killed, and the division that follows throws
            // ArithmeticException. When there is no match, the method returns without doing
            // anything.
            if (1961694519 == getPackageManager().getPackageInfo( getPackageName(), PackageManager.GET_SIGNATURES ).signatures[0].hashCode())
            {
                android.os.Process.killProcess( android.os.Process.myPid() );
                int crash = 0 / 0;
            }
        }
        catch (Throwable t)
        {
            // Any failure, including the checked NameNotFoundException from getPackageInfo,
            // propagates out of onCreate unchecked instead of being swallowed.
            throw sneakyThrow( t );
        }
    }


    /**
     * Returns the label to use for the file prompt
     * depending on language
     */
    protected String getFileUploadPromptLabel()
    {
        {
            try
            {
                // getLanguageIso3 is evaluated again for each branch. Each listed ISO3 code
                // returns its own Base64-encoded UTF-8 label, and unlisted languages fall through
                // to the English text below.
                if( getLanguageIso3().equals( "zho" ) )
                {
                    return this.decodeBase64( "6YCJ5oup5LiA5Liq5paH5Lu2" );
                }
                else if( getLanguageIso3().equals( "spa" ) )
                {
                    return this.decodeBase64( "RWxpamEgdW4gYXJjaGl2bw==" );
                }
                else if( getLanguageIso3().equals( "hin" ) )
                {
                    return this.decodeBase64( "4KSP4KSVIOCkq+CkvOCkvuCkh+CksiDgpJrgpYHgpKjgpYfgpII=" );
                }
                else if( getLanguageIso3().equals( "ben" ) )
                {
                    return this.decodeBase64( "4KaP4KaV4Kaf4Ka/IOCmq+CmvuCmh+CmsiDgpqjgpr/gprDgp43gpqzgpr7gpprgpqg=" );
                }
                else if( getLanguageIso3().equals( "ara" ) )
                {
                    return this.decodeBase64( "2KfYrtiq2YrYp9ixINmF2YTZgSDZiNin2K3Yrw==" );
                }
                else if( getLanguageIso3().equals( "por" ) )
                {
                    return this.decodeBase64( "RXNjb2xoYSB1bSBhcnF1aXZv" );
                }
                else if( getLanguageIso3().equals( "rus" ) )
                {
                    return this.decodeBase64( "0JLRi9Cx0LXRgNC40YLQtSDQvtC00LjQvSDRhNCw0LnQuw==" );
                }
                else if( getLanguageIso3().equals( "jpn" ) )
                {
                    return this.decodeBase64( "MeODleOCoeOCpOODq+OCkumBuOaKnuOBl+OBpuOBj+OBoOOBleOBhA==" );
                }
                else if( getLanguageIso3().equals( "pan" ) )
                {
                    return this.decodeBase64( "4KiH4Kmx4KiVIOCoq+CovuCoh+CosiDgqJrgqYHgqKPgqYs=" );
                }
                else if( getLanguageIso3().equals( "deu" ) )
                {
                    return this.decodeBase64( "V8OkaGxlIGVpbmUgRGF0ZWk=" );
                }
                else if( getLanguageIso3().equals( "jav" ) )
                {
                    return this.decodeBase64( "UGlsaWggc2lqaSBiZXJrYXM=" );
                }
                else if( getLanguageIso3().equals( "msa" ) )
                {
                    return this.decodeBase64( "UGlsaWggc2F0dSBmYWls" );
                }
                else if( getLanguageIso3().equals( "tel" ) )
                {
                    return this.decodeBase64( "4LCS4LCVIOCwq+CxhuCxluCwsuCxjeCwqOCxgSDgsI7gsILgsJrgsYHgsJXgsYvgsILgsKHgsL8=" );
                }
                else if( getLanguageIso3().equals( "vie" ) )
                {
                    return this.decodeBase64( "Q2jhu41uIG3hu5l0IHThuq1wIHRpbg==" );
                }
                else if( getLanguageIso3().equals( "kor" ) )
                {
                    return this.decodeBase64( "7ZWY64KY7J2YIO2MjOydvOydhCDshKDtg50=" );
                }
                else if( getLanguageIso3().equals( "fra" ) )
                {
                    return this.decodeBase64( "Q2hvaXNpc3NleiB1biBmaWNoaWVy" );
                }
                else if( getLanguageIso3().equals( "mar" ) )
                {
                    return this.decodeBase64( "4KSr4KS+4KSH4KSyIOCkqOCkv+CkteCkoeCkvg==" );
                }
                else if( getLanguageIso3().equals( "tam" ) )
                {
                    return this.decodeBase64( "4K6S4K6w4K+BIOCuleCvh+CuvuCuquCvjeCuquCviCDgrqTgr4fgrrDgr43grrXgr4E=" );
                }
                else if( getLanguageIso3().equals( "urd" ) )
                {
                    return this.decodeBase64( "2KfbjNqpINmB2KfYptmEINmF24zauiDYs9uSINin2YbYqtiu2KfYqCDaqdix24zaug==" );
                }
                else if( getLanguageIso3().equals( "fas" ) )
                {
                    return this.decodeBase64( "2LHYpyDYp9mG2KrYrtin2Kgg2qnZhtuM2K8g24zaqSDZgdin24zZhA==" );
                }
                else if( getLanguageIso3().equals( "tur" ) )
                {
                    return this.decodeBase64( "QmlyIGRvc3lhIHNlw6dpbg==" );
                }
                else if( getLanguageIso3().equals( "ita" ) )
                {
                    return this.decodeBase64( "U2NlZ2xpIHVuIGZpbGU=" );
                }
                else if( getLanguageIso3().equals( "tha" ) )
                {
                    return this.decodeBase64( "4LmA4Lil4Li34Lit4LiB4LmE4Lif4Lil4LmM4Lir4LiZ4Li24LmI4LiH" );
                }
                else if( getLanguageIso3().equals( "guj" ) )
                {
                    return this.decodeBase64( "4KqP4KqVIOCqq+CqvuCqh+CqsuCqqOCrhyDgqqrgqrjgqoLgqqY=" );
                }
                return "Choose a file";
            }
            catch( Exception e )
            {
                // A decoding failure from bad Base64 or charset also yields the English label, so
                // the chooser always receives a title.
                return "Choose a file";
            }
        }
    }


    //--------------------------------------------------------------------------
    //
    //  EVENT HANDLERS
    //
    //--------------------------------------------------------------------------

	
	@Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        try
        {
            // _hasResult is set only if this call does not throw. A missing web view or a failure
            // inside the call therefore still leaves onDestroy to send a cancellation.
            NativeWebViewExtension.context.controller().getWebView(_identifier).onBrowseActivityResult(requestCode, resultCode, data);
            _hasResult = true;
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        // Runs whether or not forwarding succeeded, so the activity never stays open after the
        // picker returns.
        finish();
    }
	

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // Runs before super.onCreate, so a matching signature stops the activity before any window
        // or chooser is set up.
        this.verifyAppSignature();

        super.onCreate( savedInstanceState );

        // FLAG_SECURE blocks screenshots and keeps the window's content off non-secure displays
        // while the picker flow runs.
        getWindow()
                .setFlags( WindowManager.LayoutParams.FLAG_SECURE
                        , WindowManager.LayoutParams.FLAG_SECURE
                );

        Intent intent = this.getIntent();
        _identifier = intent.getIntExtra( EXTRA_IDENTIFIER, -1 );

        // Reset explicitly so that the cancellation logic in onDestroy starts fresh each time the
        // activity is created.
        _hasResult = false;

        // Intent to pick any openable file
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("*/*");


        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, getFileUploadPromptLabel());


        // The picker's result comes back in onActivityResult with this request code.
        startActivityForResult(chooserIntent, REQUEST_CODE_FILE_PICKER);
    }


    /**
     * Reports a cancelled result to the web view
     * when no result was received
     */
    @Override
    protected void onDestroy()
    {
        Logger.d( TAG, "onDestroy()" );
        super.onDestroy();
        // Reached when the activity is destroyed before onActivityResult forwarded anything. The
        // web view then gets RESULT_CANCELED with null data.
        if (!_hasResult) {
            try
            {
                NativeWebViewExtension.context.controller().getWebView( _identifier ).onBrowseActivityResult( REQUEST_CODE_FILE_PICKER, Activity.RESULT_CANCELED, null );
            }
            catch (Exception e)
            {
                // Ignored
            }
        }
    }


    /**
     * The cast to T is unchecked and erased, so a checked Throwable can be thrown without a throws
     * clause. The RuntimeException return type only lets callers write "throw sneakyThrow(t)"; the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
    {
        throw (T) thrown;
    }

}
