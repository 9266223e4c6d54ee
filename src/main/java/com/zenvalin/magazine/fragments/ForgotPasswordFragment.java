package com.zenvalin.magazine.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.v;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import b.a.a.c_2;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.MessageManager;
import com.zenvalin.magazine.managers.ValidationManager;
import com.zenvalin.magazine.utils.events.ApiRequestCompleteEvent;
import com.zenvalin.magazine.utils.events.ApiRequestErrorEvent;
import com.zenvalin.magazine.utils.jobs.ApiRequestJob;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends Fragment {

    private static final String TAG = "SignInFragment";
    private static final String ARG_SECTION_NUMBER = "section_number";

    @BindView
    EditText mEmail;
    @BindView
    ProgressBar mProgressBar;

    @BindString
    String sNoConnectionTitle;
    @BindString
    String sNoConnection;
    @BindString
    String sYes;
    @BindString
    String sNo;

    public ForgotPasswordFragment() {
        if(!c_2.a().b(this)) c_2.a().a(this);
    }

    private boolean checkInternetConnection() {
        boolean isNetworkConnected;
        isNetworkConnected = ApplicationManager.getInstance().isNetworkConnected();
        if (!isNetworkConnected) {
            openConnectionDialog();
        }

        return isNetworkConnected;
    }

    private void clearFields() {
        mEmail.setText(null);
    }

    public static ForgotPasswordFragment newInstance(int sectionNumber) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean validate() {
        boolean isValid = true;
        String messageError = null;
        if (!ValidationManager.isValidEmail(mEmail.getText().toString())) {
            isValid = false;
            messageError = MessageManager.messageCheckField("Email");
        }

        if (!isValid) {
            Toast.makeText(getContext(), messageError, Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }

    @OnClick
    public void backButtonPressed(View view) {
        v transaction = getChildFragmentManager().a();
        transaction.b(this);
        transaction.b();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        ButterKnife.a(this, rootView);
        return rootView;
    }

    public void onEventMainThread(ApiRequestCompleteEvent event) {
        if (event.getRequestType() != 1) return;
        mProgressBar.setVisibility(View.INVISIBLE);
        JSONObject responseObject = event.getResponseObject();
        Log.i(TAG, "ApiRequestCompleteEvent, responseObject = " + responseObject);

        clearFields();

        Toast.makeText(getContext(), "Please check your email", Toast.LENGTH_LONG).show();
    }

    public void onEventMainThread(ApiRequestErrorEvent event) {
        if (event.getRequestType() != 1) return;
        Log.e(TAG, "ApiRequestErrorEvent, error info = " + event.getThrowable().toString());
        mProgressBar.setVisibility(View.INVISIBLE);
        JSONObject error = null;
        try {
            error = new JSONObject(event.getThrowable().getMessage());
            Toast.makeText(getContext(), error.getString("error"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class ForgotPasswordParameters {
        public String email;
        public String user_id;

        public ForgotPasswordParameters(String email) {
            this.email = email;
            this.user_id = AppConfiguration.getUserId();
        }
    }

    public void openConnectionDialog() {
        new AlertDialog.Builder(getContext()).setTitle(sNoConnectionTitle)
                .setMessage(sNoConnection)
                .setPositiveButton(sYes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .setNegativeButton(sNo, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).show();
    }

    @OnClick
    public void sendButtonPressed(View view) {
        if (validate() && checkInternetConnection()) {
            mProgressBar.setVisibility(View.VISIBLE);
            ForgotPasswordParameters parameters = new ForgotPasswordParameters(mEmail.getText().toString());
            ApiRequestJob signInJob = new ApiRequestJob(AppConfiguration.getReaderForgotPasswordUrl(), parameters, 1, 2);
            ApplicationManager.getInstance().getJobManager().a(signInJob);
        }
    }
}
