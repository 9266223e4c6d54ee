package com.zenvalin.magazine.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenvalin.magazine.R;
import com.zenvalin.webview.ZenvalinWebView;

/**
 * Shows the intent's MODAL_URL in a full-screen web view that loads every link itself, locked to
 * the ORIENTATION the opening activity passed along. Back closes it.
 */
public class ModalActivity extends AppCompatActivity {

    private ZenvalinWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modal);
        mWebView = (ZenvalinWebView) findViewById(R.id.modalWebView);

        Intent intent = getIntent();
        // Without an orientation extra the system picks the orientation.
        setRequestedOrientation(intent.getIntExtra(IssueActivity.ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));

        // Links inside the modal stay in the modal instead of opening a browser or another modal.
        mWebView.setDisableUrlOverride(true);
        mWebView.loadUrl(intent.getStringExtra(IssueActivity.MODAL_URL));
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
