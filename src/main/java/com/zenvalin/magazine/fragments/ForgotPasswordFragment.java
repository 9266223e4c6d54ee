/*
 * Takes an email, checks it and the network, and queues a PATCH ApiRequestJob of type
 * REQUEST_TYPE_FORGOT_PASSWORD to the reader forgot-password URL. The result comes back over the
 * EventBus, which the fragment joins in its constructor and leaves in onDestroy. Success clears
 * the field and tells the user to check their email, and failure shows the server's error text.
 * Both handlers drop events for other request types.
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

import de.greenrobot.event.EventBus;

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

    @BindView(R.id.input_email)
    EditText mEmail;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE)
    String sNoConnectionTitle;
    @BindString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE)
    String sNoConnection;
    @BindString(R.string.TITLE_OK)
    String sYes;
    @BindString(R.string.TITLE_CANCEL)
    String sNo;

    public ForgotPasswordFragment() {
        // The check avoids registering the same fragment twice with EventBus.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * Returns the network state and, when offline, also opens the settings dialog, so callers only
     * have to stop on false.
     */
    private boolean checkInternetConnection() {
        boolean isNetworkConnected;
        isNetworkConnected = ApplicationManager.getInstance().isNetworkConnected();
        if (!isNetworkConnected) {
            openConnectionDialog();
        }

        return isNetworkConnected;
    }

    private void clearFields() {
        // Passing null leaves the input empty.
        mEmail.setText(null);
    }

    /**
     * Only the section number goes into the arguments. The email is read from the input when Send
     * is pressed.
     */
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
        // Reads the live input. sendButtonPressed reads it again in the same click, so the checked
        // value is the one sent.
        if (!ValidationManager.isValidEmail(mEmail.getText().toString())) {
            isValid = false;
            messageError = MessageManager.messageCheckField("Email");
        }

        if (!isValid) {
            Toast.makeText(getContext(), messageError, Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }

    @OnClick(R.id.button_back)
    public void backButtonPressed(View view) {
        // Removes only this fragment from the manager that holds it.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        // Must run before mEmail or mProgressBar is used, since it fills those fields.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // the constructor joined the event bus: a destroyed fragment leaves it
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiRequestCompleteEvent event) {
        // Every subscriber receives each completion event, so other request types, such as
        // ConfirmRegisterFragment's, are ignored.
        if (event.getRequestType() != ApiRequestJob.REQUEST_TYPE_FORGOT_PASSWORD) return;
        mProgressBar.setVisibility(View.INVISIBLE);
        JSONObject responseObject = event.getResponseObject();
        Log.i(TAG, "ApiRequestCompleteEvent, responseObject = " + responseObject);

        // The input is cleared only on success, so after an error the user can correct it and send
        // again.
        clearFields();

        Toast.makeText(getContext(), "Please check your email", Toast.LENGTH_LONG).show();
    }

    public void onEventMainThread(ApiRequestErrorEvent event) {
        if (event.getRequestType() != ApiRequestJob.REQUEST_TYPE_FORGOT_PASSWORD) return;
        Log.e(TAG, "ApiRequestErrorEvent, error info = " + event.getThrowable().toString());
        mProgressBar.setVisibility(View.INVISIBLE);
        JSONObject error = null;
        try {
            // A message that is not JSON, or has no "error" field, throws a JSONException that is
            // caught and only printed, so no toast appears.
            error = new JSONObject(event.getThrowable().getMessage());
            Toast.makeText(getContext(), error.getString("error"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameters handed to ApiRequestJob: the typed email plus the user id from AppConfiguration.
     */
    private class ForgotPasswordParameters {
        public String email;
        public String user_id;

        public ForgotPasswordParameters(String email) {
            this.email = email;
            this.user_id = AppConfiguration.getUserId();
        }
    }

    /**
     * The positive button opens the system Wi-Fi settings and the negative one only dismisses. The
     * texts are the strings loaded by the view binding.
     */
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

    @OnClick(R.id.button_send)
    public void sendButtonPressed(View view) {
        // && stops at the first failure, so an invalid email shows a toast and no network dialog.
        // The progress bar stays visible until a matching complete or error event hides it.
        if (validate() && checkInternetConnection()) {
            mProgressBar.setVisibility(View.VISIBLE);
            ForgotPasswordParameters parameters = new ForgotPasswordParameters(mEmail.getText().toString());
            // Uses PATCH, unlike the POST that ConfirmRegisterFragment uses for sign-in.
            ApiRequestJob forgotPasswordJob = new ApiRequestJob(AppConfiguration.getReaderForgotPasswordUrl(), parameters,
                    ApiRequestJob.REQUEST_TYPE_FORGOT_PASSWORD, ApiRequestJob.REQUEST_METHOD_PATCH);
            ApplicationManager.getInstance().getJobManager().addJobInBackground(forgotPasswordJob);
        }
    }
}
