/*
 * Collects a five-character code and passes it to the shared Bundle for download. Input goes into
 * a hidden EditText, and each change copies the character into one of five boxes and moves the
 * highlight. On the fifth character the screen shows the progress bar and calls downloadBundle.
 * The Bundle answers through the listener methods: a properties update ends the screen with
 * RESULT_OK, and a failure shows the error label and clears the input.
 */
package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Bundle;

public class PinActivity extends AppCompatActivity implements Bundle.onBundleUpdatedListener {
    private static final String TAG = "PinActivity";
    private Bundle bundle;
    private TextView[] pins;
    @BindView(R.id.button_close)
    Button mButtonClose;
    @BindView(R.id.layoutContainer)
    RelativeLayout mLayoutContainer;
    @BindView(R.id.tPin0)
    TextView mPin0;
    @BindView(R.id.tPin1)
    TextView mPin1;
    @BindView(R.id.tPin2)
    TextView mPin2;
    @BindView(R.id.tPin3)
    TextView mPin3;
    @BindView(R.id.tPin4)
    TextView mPin4;
    @BindView(R.id.tErrorLabel)
    TextView mErrorLabel;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tHiddenField)
    EditText mHiddenField;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        ButterKnife.bind(this);

        bundle = ApplicationManager.getInstance().getBundle();
        bundle.setBundleUpdatedListener(this);
        pins = new TextView[]{mPin0, mPin1, mPin2, mPin3, mPin4};

        mLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boxes are plain TextViews, so a tap anywhere focuses the hidden field and
                // raises the keyboard.
                mHiddenField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mHiddenField, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        mHiddenField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is where the edit happened and count is how many characters were inserted
                // there. One inserted character is copied into box start, and any other count,
                // such as 0 on backspace, empties that box. Example: the third keystroke gives
                // start 2 and count 1, so box 2 shows it.
                if (start < pins.length) {
                    if (count == 1) {
                        pins[start].setText(String.valueOf(s.charAt(start)));
                    } else {
                        pins[start].setText(null);
                    }

                    // The full code is sent once the field holds five characters, and the result
                    // arrives later through the listener.
                    if (mHiddenField.getText().length() == 5) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        bundle.downloadBundle(mHiddenField.getText().toString());
                    }

                    checkFieldsColor();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        checkFieldsColor();
    }

    /**
     * Highlights the box whose index equals the current text length, which is the next box to
     * fill. At five characters no box matches.
     */
    private void checkFieldsColor() {
        for (int i = 0; i < pins.length; i++) {
            TextView t = pins[i];
            if (i == mHiddenField.getText().length()) {
                t.setBackgroundColor(Color.parseColor("#3D3D3D"));
            } else {
                t.setBackgroundColor(Color.parseColor("#0F0F0F"));
            }
        }
    }

    private void clearFields() {
        for (TextView t : pins) {
            t.setText(null);
        }
    }

    @Override
    protected void onDestroy() {
        // the shelf takes the listener back on the result; a destroyed screen is not kept
        if (bundle.getmListener() == this) bundle.setBundleUpdatedListener(null);
        super.onDestroy();
    }

    @OnClick(R.id.button_close)
    public void closeButtonPressed(View v) {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onBundleDownloaded() {
        Log.i(TAG, "Bundle fetch finished");
    }

    @Override
    public void onBundlePropertiesUpdated() {
        mProgressBar.setVisibility(View.INVISIBLE);
        setResult(RESULT_OK, new Intent());
        finish();
    }


    @Override
    public void onBundleDownloadFailed() {
        Log.e(TAG, "DownloadBundleErrorEvent");
        mProgressBar.setVisibility(View.INVISIBLE);
        mErrorLabel.setVisibility(View.VISIBLE);

        // Clearing the field fires onTextChanged with start 0 and count 0, which empties box 0 and
        // moves the highlight back to it. clearFields then empties the other boxes.
        mHiddenField.setText(null);
        clearFields();
    }
}
