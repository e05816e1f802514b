/*
 * Shows a web page in a WebView, taking the address from the "url" intent extra. initViews must
 * run before loadUrl, because it looks up the WebView and installs the settings and clients. Those
 * clients set the screen title, drive the progress bar and keep web links in the view. The up
 * arrow closes the screen, while back walks the page history first.
 */
package com.torletor.imessenger;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class NetActiivty extends app.base.BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            // Shows the up arrow, which onOptionsItemSelected turns into finish().
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        String url = getIntent().getStringExtra("url");
        initViews();
        webView.loadUrl(url);
    }

    private void initViews(){
        container = findViewById(R.id.container);
        progressBar = findViewById(R.id.progress);
        progressBar.setBackgroundColor(Color.WHITE);
        webView = findViewById(R.id.webview);
        configureWebView(webView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if(itemId == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        if (null != settings) {
            settings.setJavaScriptEnabled(true);
            // The application cache path is set only when a cache directory exists, and caching is
            // turned on only after that path is known.
            if (getCacheDir() != null) {
                settings.setAppCachePath(getCacheDir().getAbsolutePath());
                settings.setAppCacheEnabled(true);
            }
            settings.setDomStorageEnabled(true);
            // Pinch zoom is allowed while the on-screen zoom buttons stay hidden.
            settings.setDisplayZoomControls(false);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            // Content URLs cannot be loaded in this view.
            settings.setAllowContentAccess(false);
        }

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, the same range as the bar's default maximum.
                progressBar.setProgress(newProgress);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = new WebViewClient() {
            // The bar is hidden when a page finishes and shown again when the next one starts, so
            // it is visible only while loading.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Web links stay inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For http and https the URL is loaded here, and true tells the WebView the load
                // is handled. An empty URL or any other scheme goes to the default handling.
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http:") || url.startsWith("https:")){
                        view.loadUrl(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history while it has one, and leaves the screen only
        // from the first page.
        if(webView != null && webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
