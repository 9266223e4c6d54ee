/*
 * Shows the name and email passed in its arguments and lets the user retry signing in with those
 * stored credentials to confirm a registration. The refresh button checks the email and the
 * network, then queues an ApiRequestJob of type REQUEST_TYPE_CONFIRMATION. The outcome arrives
 * later on the EventBus, which the fragment joins in its constructor and leaves in onDestroy. On
 * success it saves the reader and password, then either moves to the user screen when a session
 * exists or shows ViewInfoFragment inside itself. On failure it shows the server's error text.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.AccountActivity;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.MessageManager;
import com.zenvalin.magazine.managers.SharedPreferenceManager;
import com.zenvalin.magazine.managers.ValidationManager;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.utils.events.ApiRequestCompleteEvent;
import com.zenvalin.magazine.utils.events.ApiRequestErrorEvent;
import com.zenvalin.magazine.utils.events.UserSessionChangedEvent;
import com.zenvalin.magazine.utils.jobs.ApiRequestJob;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmRegisterFragment extends Fragment {

    private static final String TAG = "ConfirmRegisterFragment";
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_NAME = "name";
    private static final String ARG_EMAIL = "email";
    private static final String ARG_PASSWORD = "password";

    @BindView(R.id.label_fullname)
    TextView mFullname;
    @BindView(R.id.label_email)
    TextView mEmail;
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

    private String name;
    private String email;
    private String password;

    public ConfirmRegisterFragment() {
        // The check avoids registering the same fragment twice with EventBus.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * Asks ApplicationManager for the network state and, when offline, also opens the settings
     * dialog, so callers only have to stop on false.
     */
    private boolean checkInternetConnection() {
        boolean isNetworkConnected;
        isNetworkConnected = ApplicationManager.getInstance().isNetworkConnected();
        if (!isNetworkConnected) {
            openConnectionDialog();
        }

        return isNetworkConnected;
    }

    /**
     * The values travel as arguments, which the framework restores when it re-creates the
     * fragment. onCreateView reads them back.
     */
    public static ConfirmRegisterFragment newInstance(int sectionNumber, String name, String email, String password) {
        ConfirmRegisterFragment fragment = new ConfirmRegisterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_NAME, name);
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_PASSWORD, password);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hands the response to Reader, then stores the password from the arguments under a fixed
     * preference key.
     */
    private void saveToLocal(JSONObject object) {
        Reader.saveToLocal(object);
        SharedPreferenceManager preferenceManager = new SharedPreferenceManager(getContext());
        preferenceManager.saveStringWithKey("com.zenvalin.magazine.USER_PASSWORD", password);
    }

    /**
     * Adds ViewInfoFragment to the placeholder_info container through the child manager, so it
     * lives and goes away with this fragment.
     */
    private void showViewInfo() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        ViewInfoFragment viewInfoFragment = new ViewInfoFragment();
        transaction.add(R.id.placeholder_info, viewInfoFragment);
        transaction.commit();
    }

    /**
     * Only the email is checked. On failure a short toast names the field and false is returned.
     */
    private boolean validate() {
        boolean isValid = true;
        String messageError = null;
        if (!ValidationManager.isValidEmail(email)) {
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
        View rootView = inflater.inflate(R.layout.fragment_confirm_register, container, false);
        ButterKnife.bind(this, rootView);
        // getArguments() is null unless newInstance set the arguments, so this fragment must be
        // created through newInstance.
        name = getArguments().getString(ARG_NAME);
        email = getArguments().getString(ARG_EMAIL);
        password = getArguments().getString(ARG_PASSWORD);
        mFullname.setText(name);
        mEmail.setText(email);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // the constructor joined the event bus: a destroyed fragment leaves it
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Every registered subscriber receives each completion event, so responses to other request
     * types, such as ForgotPasswordFragment's, are ignored here.
     */
    public void onEventMainThread(ApiRequestCompleteEvent event) {
        if (event.getRequestType() != ApiRequestJob.REQUEST_TYPE_CONFIRMATION) return;
        mProgressBar.setVisibility(View.INVISIBLE);
        JSONObject responseObject = event.getResponseObject();
        Log.i(TAG, "ApiRequestCompleteEvent, responseObject = " + responseObject);

        saveToLocal(responseObject);
        // Checked after saveToLocal, so it reflects the response just stored.
        if (Reader.isUserSession()) {
            EventBus.getDefault().post(new UserSessionChangedEvent());
            // Relies on the static instance of both AccountActivity and ShelfActivity being set.
            AccountActivity.instance.finish();
            ShelfActivity.instance.openUserActivity();

        } else {
            showViewInfo();
        }
    }

    /**
     * The throwable's message is read as JSON with an "error" field. If it is not JSON or has no
     * such field, the JSONException is caught and only printed, so no toast appears.
     */
    public void onEventMainThread(ApiRequestErrorEvent event) {
        if (event.getRequestType() != ApiRequestJob.REQUEST_TYPE_CONFIRMATION) return;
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

    /**
     * Parameters handed to ApiRequestJob: the email and password from the arguments plus the user
     * id from AppConfiguration.
     */
    private class LoginParameters {
        public String email;
        public String password;
        public String user_id;

        public LoginParameters(String email, String password) {
            this.email = email;
            this.password = password;
            this.user_id = AppConfiguration.getUserId();
        }
    }

    /**
     * The positive button opens the system Wi-Fi settings and the negative one only dismisses.
     * Title, message and labels are the strings loaded by the view binding.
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

    @OnClick(R.id.button_refresh)
    public void refreshButtonPressed(View view) {
        // && stops at the first failure, so an invalid email shows its toast and no network
        // dialog. Once started, the progress bar stays visible until a matching complete or error
        // event hides it.
        if (validate() && checkInternetConnection()) {
            mProgressBar.setVisibility(View.VISIBLE);
            LoginParameters parameters = new LoginParameters(email, password);
            ApiRequestJob signInJob = new ApiRequestJob(AppConfiguration.getReaderSignInUrl(), parameters,
                    ApiRequestJob.REQUEST_TYPE_CONFIRMATION, ApiRequestJob.REQUEST_METHOD_POST);
            // The job runs in the background, and its result returns only through the event
            // handlers above.
            ApplicationManager.getInstance().getJobManager().addJobInBackground(signInJob);
        }
    }
}
