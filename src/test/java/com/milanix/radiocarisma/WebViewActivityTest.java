/*
 * Starts WebViewActivity with a given url extra and checks both outcomes: a page loaded into its
 * WebView, or a toast and an immediate finish for an empty string.
 */
package com.milanix.radiocarisma;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * setup runs create, start and resume, so onCreate has already chosen between loading and
     * finishing by the time this returns.
     */
    private WebViewActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheGivenPage() {
        WebViewActivity activity = start("https://www.example.org/radio");
        // The WebView passed to setContentView is the only child of the content frame.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.example.org/radio", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void anEmptyUrlShowsAToastAndCloses() {
        assertTrue(start("").isFinishing());
        assertEquals("No existe pagina para mostrar", ShadowToast.getTextOfLatestToast());
    }
}
