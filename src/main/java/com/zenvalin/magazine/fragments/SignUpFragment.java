/*
 * Runs the reader sign-up form. A tap on the sign-up button validates the email and password,
 * checks the network, records the entered name, email and password, and queues a POST
 * ApiRequestJob in the background. The fragment registers itself on the default EventBus when it
 * is constructed, and the result comes back as an ApiRequestCompleteEvent or ApiRequestErrorEvent;
 * both handlers act only on sign-up requests. On success it stores the response and password
 * locally, clears the form and shows a ConfirmRegisterFragment built from the recorded values. On
 * failure it hides the progress bar and toasts the server's error text.
 */
package com.zenvalin.magazine.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.AccountActivity;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.MessageManager;
import com.zenvalin.magazine.managers.SharedPreferenceManager;
import com.zenvalin.magazine.managers.ValidationManager;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.utils.events.ApiRequestCompleteEvent;
import com.zenvalin.magazine.utils.events.ApiRequestErrorEvent;
import com.zenvalin.magazine.utils.jobs.ApiRequestJob;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment containing a user sign up form.
 * */
public class SignUpFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String TAG = "SignUpFragment";
    /**
     * Passed as the length argument to ValidationManager.isValidLength when the password is
     * checked.
     */
    private static final int MINIMUM_PASSWORD_LENGTH = 6;

    @BindView(R.id.input_email) EditText mEmail;
    @BindView(R.id.input_fullname) EditText mFullname;
    @BindView(R.id.input_password) EditText mPassword;

    @BindView(R.id.progress_bar) ProgressBar mProgressBar;

    /**
     * Captured when the request is sent and read again on success, so the confirmation fragment
     * still gets them after clearFields has emptied the inputs.
     */
    private String name;
    private String email;
    private String password;

    @BindString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE) String sNoConnectionTitle;
    @BindString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE) String sNoConnection;
    @BindString(R.string.TITLE_OK) String sYes;
    @BindString(R.string.TITLE_CANCEL) String sNo;

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static SignUpFragment newInstance(int sectionNumber) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public SignUpFragment() {
        // The guard avoids a second registration; greenrobot EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Checks if there is an active internet connection
     */
    private boolean checkInternetConnection() {
        boolean networkOK = true;
        // When offline, the dialog is opened here, so callers only need to act on the returned
        // false.
        if (!ApplicationManager.getInstance().isNetworkConnected()) {
            networkOK = false;
            openConnectionDialog();
        }

        return networkOK;
    }

    /**
     * Clear fields after registration was successful
     */
    private void clearFields() {
        mFullname.setText(null);
        mEmail.setText(null);
        mPassword.setText(null);
    }

    /**
     * Callback for closing view
     */
    @OnClick(R.id.button_close)
    public void closeButtonPressed(View view) {
        // Finishes the activity held in the static AccountActivity.instance instead of removing
        // only this fragment.
        AccountActivity.instance.finish();
    }

    /**
     * Creates view for this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        // Binding fills the @BindView and @BindString fields and attaches the click handlers;
        // every later use of those fields depends on this call having run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // the constructor joined the event bus: a destroyed fragment leaves it
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * When the sign-up action completes
     */
    public void onEventMainThread(ApiRequestCompleteEvent event) {

        // Every completed API job reaches this method, and the request-type check ignores anything
        // that is not a sign-up. Because the method is named onEventMainThread, EventBus calls it
        // on the main thread, so it can change views directly.
        if (event.getRequestType() == ApiRequestJob.REQUEST_TYPE_SIGNUP) {
            mProgressBar.setVisibility(View.INVISIBLE);

            JSONObject responseObject = event.getResponseObject();
            Log.i(TAG, "ApiRequestCompleteEvent, responseObject = " + responseObject);

            // Must run before clearFields, because saveToLocal reads the password from the input
            // field rather than from the recorded password field.
            saveToLocal(responseObject);

            clearFields();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // The confirmation is added as a child fragment in placeholder_confirmation, using the
            // name, email and password captured when the request was sent.
            fragmentTransaction.add(R.id.placeholder_confirmation, ConfirmRegisterFragment.newInstance(1, name, email, password));
            fragmentTransaction.commit();
        }
    }

    /**
     * When the sign-up action completes with an error
     */

    public void onEventMainThread(ApiRequestErrorEvent event) {

        if (event.getRequestType() == ApiRequestJob.REQUEST_TYPE_SIGNUP) {
            Log.e(TAG, "ApiRequestErrorEvent, error info = " + event.getThrowable().toString());

            // Hidden before parsing, so the spinner stops even when the error message cannot be
            // read.
            mProgressBar.setVisibility(View.INVISIBLE);
            try {
                // The throwable's message is expected to hold a JSON object with an "error"
                // string. If it is not JSON or lacks that key, the JSONException is caught, the
                // trace is printed and no toast appears.
                JSONObject errorResultJSON = new JSONObject(event.getThrowable().getMessage());
                String message = errorResultJSON.getString("error");
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Inner class for data retrieved from the signup form
     */
    private class SignupParameters {

        /**
         * Values handed to the sign-up job. newsletter is always true, source is always "signup",
         * and user_id is read from AppConfiguration when the object is built.
         */
        public String name;
        public String email;
        public String password;
        public boolean newsletter;
        public String source;
        public String user_id;

        public SignupParameters(String name, String email, String password) {
            this.name = name;
            this.email = email;
            this.password = password;
            this.newsletter = true;
            this.source = "signup";
            this.user_id = AppConfiguration.getUserId();
        }

    }

    /**
     * Displays alert dialog fragment for no connection
     */
    public void openConnectionDialog() {
        // Uses the bound title, message and button strings. The positive button opens the system
        // Wi-Fi settings and the negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(sNoConnectionTitle)
                .setMessage(sNoConnection)
                .setPositiveButton(sYes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent wirelessSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        getContext().startActivity(wirelessSettings);
                    }
                })
                .setNegativeButton(sNo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * When the sign-up button is pressed
     */
    @OnClick(R.id.button_signup)
    public void signupButtonPressed(View view) {
        // The && short-circuits, so the connection dialog can appear only after the form passes
        // validation, and a failed validation shows just its own toast.
        if (validate() && checkInternetConnection()) {
            mProgressBar.setVisibility(View.VISIBLE);

            name = mFullname.getText().toString();
            // A blank full name is replaced, so an empty name field together with a valid email
            // and password sends the name "User".
            if (name.length() == 0) name = "User";

            email = mEmail.getText().toString();
            password = mPassword.getText().toString();

            SignupParameters params = new SignupParameters(name, email, password);
            ApiRequestJob job = new ApiRequestJob(AppConfiguration.getReaderSignUpUrl(), params,
                    ApiRequestJob.REQUEST_TYPE_SIGNUP, ApiRequestJob.REQUEST_METHOD_POST);
            // The job runs off the main thread, and its outcome returns through the two
            // onEventMainThread handlers.
            ApplicationManager.getInstance().getJobManager().addJobInBackground(job);
        }
    }

    /**
     * Saves data to local storage
     */
    private void saveToLocal(JSONObject object) {
        // Stores the server response through Reader, then saves the typed password under a fixed
        // SharedPreferences key.
        Reader.saveToLocal(object);

        // save password to shared preferences
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(getContext());
        sharedPreferenceManager.saveStringWithKey("com.zenvalin.magazine.USER_PASSWORD", mPassword.getText().toString());
    }

    /**
     * Checks form data for correctness
     */
    private boolean validate() {
        // The checks run in order and stop at the first failure: a bad email combined with a short
        // password toasts only the Email message.
        boolean validated = true;
        String errorMessage = null;

        // Correctness of user input data
        if (!ValidationManager.isValidEmail(mEmail.getText().toString())) {
            validated = false;
            errorMessage = MessageManager.messageCheckField("Email");
        } else if (!ValidationManager.isValidLength(mPassword.getText().toString(), MINIMUM_PASSWORD_LENGTH)) {
            validated = false;
            errorMessage = MessageManager.messageCheckField("Password");
        }

        // The toast is shown here, so callers only need to branch on the returned value.
        if (!validated) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }

        return validated;
    }
}
