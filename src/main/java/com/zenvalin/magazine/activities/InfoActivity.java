/*
 * Shows a web page, taken from the intent's MODAL_URL extra, in a WebView placed over a background
 * frame; tapping the frame closes the screen with a fade. The action bar gets its colours from the
 * ApplicationManager bundle and an opt-in or info title chosen by the intent's "type" extra. The
 * WebViewClient is set on the view and also handed to Jockey. After each page finishes loading it
 * sends an "init" event carrying the app id and user id. It keeps the WebView from following any
 * link itself, and only the reload_shelf link has an effect: it returns RESULT_OK with an "action"
 * extra and closes the screen.
 */
package com.zenvalin.magazine.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyImpl;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.utils.helper.ToolbarHelper;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.util.HashMap;
import java.util.Map;

public class InfoActivity extends AppCompatActivity {

    @BindView(R.id.backgroundFrame)
    FrameLayout mBackgroundFrame;
    @BindView(R.id.infoWebView)
    WebView mWebView;
    Jockey jockey;

    /**
     * Set from the "type" extra in onCreate before setupActionBar reads it to choose the title.
     */
    private boolean isOptin = false;

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setCustomView(R.layout.custom_action_bar);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(ApplicationManager.getInstance().getBundle().getApp_nav_background_color()));
            ToolbarHelper.colorizeActionbar(actionBar, ApplicationManager.getInstance().getBundle().getApp_nav_button_color(), this);
            // The title view lives inside the custom view set above, so setCustomView has to run
            // before this lookup.
            TextView abTitle = (TextView) findViewById(R.id.action_bar_title);
            if (isOptin) {
                abTitle.setText(getString(R.string.TITLE_ACTIVITY_OPTIN));
            } else {
                abTitle.setText(getString(R.string.TITLE_ACTIVITY_INFO));
            }
            abTitle.setTextColor(ApplicationManager.getInstance().getBundle().getApp_nav_title_color());
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfiguration.getDeviceType().equals("phone")) {
            this.setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);

        // Follows the sensor, so both portrait and landscape are allowed here.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        //extract modal URL from intent
        Intent intent = getIntent();
        String url = intent.getStringExtra(IssueActivity.MODAL_URL);

        // The intent must carry a "type" extra. Only the exact value "optin" switches to the
        // opt-in title, and any other value keeps the info title.
        if ((intent.getStringExtra("type")).equals("optin")) {
            isOptin = true;
        }

        setupActionBar();

        //close info dialog on background click
        mBackgroundFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
            }
        });

        //load URL in web view
        jockey = JockeyImpl.getDefault();
        WebSettings wsettings = mWebView.getSettings();
        wsettings.setJavaScriptEnabled(true);
        wsettings.setSupportZoom(false);
        wsettings.setUseWideViewPort(false);
        wsettings.setDisplayZoomControls(false);
        wsettings.setBuiltInZoomControls(false);
        wsettings.setLoadWithOverviewMode(true);
        wsettings.setDefaultTextEncodingName("utf-8");

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Map<String, Object> data = new HashMap<>();
                // Runs after every finished page, so each page loaded in this view gets its own
                // init event.
                data.put("app_id", ApplicationManager.getInstance().getSettings().appId);
                data.put("user_id", AppConfiguration.getUserId());
                jockey.send("init", view, data);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView never navigates to a clicked link. The
                // reload_shelf link is the only one that does anything: it hands the shelf a
                // reload request.
                if (url.equals("magazine://reload_shelf")) {
                    Intent reload_shelf = new Intent();
                    reload_shelf.putExtra("action", "reload_shelf");
                    setResult(Activity.RESULT_OK, reload_shelf);
                    finish();
                    return true;
                }
                return true;
            }
        };
        mWebView.setWebViewClient(webViewClient);
        jockey.configure(mWebView);
        jockey.setWebViewClient(webViewClient);

        // setAcceptThirdPartyCookies exists only from API level 21, so older devices keep the
        // default cookie policy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        // The page loads only after the client and Jockey are set up, so the first onPageFinished
        // already sends init.
        mWebView.loadUrl(url);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
