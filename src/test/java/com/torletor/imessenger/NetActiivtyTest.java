/*
 * Tests the in-app browser NetActiivty. open starts it with a url extra and keeps its WebView,
 * then returns the client the tests drive. They exercise the page callbacks, the chrome client's
 * title callback, Back, the up button and link overrides.
 */
package com.torletor.imessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NetActiivtyTest {
    private NetActiivty net;
    private WebView webView;

    private WebViewClient open() {
        // The url extra is the page the activity loads on start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetActiivty.class).putExtra("url", "https://a.example/");
        net = Robolectric.buildActivity(NetActiivty.class, intent).setup().get();
        webView = net.findViewById(R.id.webview);
        return shadowOf(webView).getWebViewClient();
    }

    @Test
    public void browserLoadsTheUrlShowsProgressAndTitleAndGoesBack() {
        WebViewClient client = open();
        assertEquals("https://a.example/", shadowOf(webView).getLastLoadedUrl());
        View progress = net.findViewById(R.id.progress);
        // The progress view is shown while a page loads and hidden when it finishes.
        client.onPageStarted(webView, "https://a.example/", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, "https://a.example/");
        assertEquals(View.GONE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Page A");
        assertEquals("Page A", net.getTitle().toString());

        // A device's WebView keeps the history that Robolectric's leaves to the test.
        shadowOf(webView).pushEntryToHistory("https://a.example/");
        shadowOf(webView).pushEntryToHistory("https://b.example/");
        // With two entries in history, Back goes back once in the WebView instead of finishing the
        // activity.
        net.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(net.isFinishing());

        // The action bar shows the up arrow, and selecting home finishes the activity.
        assertTrue((net.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        net.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(net.isFinishing());
    }

    @Test
    public void onlyWebLinksStayInTheView() {
        WebViewClient client = open();
        // An http link is loaded into this same WebView and reported as handled with true.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://b.example/"));
        assertEquals("http://b.example/", shadowOf(webView).getLastLoadedUrl());
        // Other schemes and an empty url return false and leave the last loaded url unchanged.
        assertFalse(client.shouldOverrideUrlLoading(webView, "mailto:someone@mail.example"));
        assertFalse(client.shouldOverrideUrlLoading(webView, ""));
        assertEquals("http://b.example/", shadowOf(webView).getLastLoadedUrl());
    }
}
