/*
 * Stand-in for the JockeyJS Android bridge (com.jockeyjs, not served by any registry). configure
 * turns JavaScript on and puts a client on the web view that hands page events on to the one given
 * by setWebViewClient; send delivers an event and its data as JSON to the page's
 * Jockey.trigger(type, id, payload), so a page that defines it receives them.
 */
package com.jockeyjs;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

public class JockeyImpl implements Jockey {

    private WebViewClient delegate = new WebViewClient();
    private int messageCount = 0;

    public static Jockey getDefault() {
        return new JockeyImpl();
    }

    @Override
    public void configure(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                delegate.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                delegate.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return delegate.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        delegate = client;
    }

    @Override
    public void send(String type, WebView webView, Object data) {
        String payload = new Gson().toJson(data);
        webView.loadUrl("javascript:Jockey.trigger(" + new Gson().toJson(type) + ", " + (messageCount++) + ", " + payload + ")");
    }
}
