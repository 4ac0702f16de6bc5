/*
 * Checks SplashAdIntentConsumer. Ad data written into an intent with putData is posted once as an
 * Event of a Bundle and removed from the intent, so a second parse posts nothing new. With an
 * empty page-URL type, the data is removed and nothing is posted. AppContext serves as the
 * application.
 */
package cn.bralaro.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import core.AppContext;
import event.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class SplashAdIntentConsumerTest {

    /**
     * JUnit builds a new test instance for each method, so every test gets a fresh consumer whose
     * posted value starts out null.
     */
    private final SplashAdIntentConsumer consumer = new SplashAdIntentConsumer(RuntimeEnvironment.getApplication());

    @Test
    public void theIntentsAdDataIsParsedOnce() {
        Intent intent = new Intent();
        SplashAdIntentConsumer.putData(intent, "https://ads.example/landing", "web", "com.example.ad", 7);

        consumer.parseIntent(intent);
        Event<Bundle> posted = consumer.getSplashAdData().getValue();
        Bundle data = posted.getData();
        assertEquals("https://ads.example/landing", data.getString("page_url"));
        assertEquals("com.example.ad", data.getString("ad_pkg"));
        assertEquals(7, data.getInt("ad_id"));

        consumer.parseIntent(intent);
        // The same Event is still posted, since the first parse already removed the extras.
        assertSame(posted, consumer.getSplashAdData().getValue());
        assertNull(intent.getStringExtra("page_url"));
    }

    @Test
    public void noPageUrlTypeStripsTheDataAndPostsNothing() {
        Intent intent = new Intent();
        // The third argument, the page-URL type, is empty here.
        SplashAdIntentConsumer.putData(intent, "https://ads.example/landing", "", "com.example.ad", 7);
        consumer.parseIntent(intent);
        assertNull(consumer.getSplashAdData().getValue());
        assertNull(intent.getStringExtra("page_url"));
    }
}
