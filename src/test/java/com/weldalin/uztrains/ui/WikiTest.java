/*
 * Tests that the Wiki screen, opened with type 2 and a url extra, loads the https address into its
 * WebView only while a network is active. file: and javascript: addresses load nothing. When
 * offline, the back button is shown instead.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import app.schedule.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class WikiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
    }

    private Wiki open(String url) {
        Intent intent = new Intent(context, Wiki.class).putExtra("type", 2).putExtra("url", url);
        return Robolectric.buildActivity(Wiki.class, intent).setup().get();
    }

    @Test
    public void loadsOnlyWebAddressesAndOnlyOnline() {
        Wiki page = open("https://uk.wikipedia.org/wiki/Lviv");
        assertEquals("https://uk.wikipedia.org/wiki/Lviv", shadowOf(page.binding.webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.binding.backButton.getVisibility());

        // A null last loaded URL means loadUrl was never called for these schemes.
        assertNull(shadowOf(open("file:///data/data/secret").binding.webView).getLastLoadedUrl());
        assertNull(shadowOf(open("javascript:alert(1)").binding.webView).getLastLoadedUrl());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the screen counts as offline, so it skips the load and makes
        // backButton visible.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Wiki offline = open("https://uk.wikipedia.org/wiki/Lviv");
        assertNull(shadowOf(offline.binding.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, offline.binding.backButton.getVisibility());
    }
}
