/*
 * Stand-in for the JockeyJS Android bridge (com.jockeyjs, not served by any registry): sends
 * events from the app to the page's JavaScript.
 */
package com.jockeyjs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface Jockey {
    void configure(WebView webView);
    void setWebViewClient(WebViewClient client);
    void send(String type, WebView webView, Object data);
}
