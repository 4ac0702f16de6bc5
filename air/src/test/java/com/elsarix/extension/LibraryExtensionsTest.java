/*
 * Creates the guava and kotlin extensions directly, each with a fresh context, and checks version
 * 1.0, implementation Android and isSupported true.
 */
package com.elsarix.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.elsarix.extension.guava.GuavaExtension;
import com.elsarix.extension.kotlin.KotlinExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guava and kotlin extensions only carry their library: they answer their three calls. */
@RunWith(RobolectricTestRunner.class)
public class LibraryExtensionsTest
{
    @Test
    public void guavaAndKotlinAnswerTheirCalls() throws Exception
    {
        // Both extensions get the same activity through the wrapper, set before either is created.
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( Robolectric.buildActivity( Activity.class ).setup().get() );
        for (FREExtension extension : new FREExtension[] { new GuavaExtension(), new KotlinExtension() })
        {
            extension.initialize();
            FREContext ctx = extension.createContext( "" );
            // None of the three functions is given arguments, so a null array is passed.
            assertEquals( "1.0", ctx.getFunctions().get( "version" ).call( ctx, null ).getAsString() );
            assertEquals( "Android", ctx.getFunctions().get( "implementation" ).call( ctx, null ).getAsString() );
            assertTrue( ctx.getFunctions().get( "isSupported" ).call( ctx, null ).getAsBool() );
            // Context and extension are disposed before the next extension is made.
            ctx.dispose();
            extension.dispose();
        }
    }
}
