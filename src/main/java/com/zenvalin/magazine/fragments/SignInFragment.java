/*
 * Signs a reader in with email and password. The login button validates both fields, checks
 * connectivity and queues a POST ApiRequestJob of type LOGIN. The fragment, registered on EventBus
 * from its constructor, handles the completion or error event on the main thread. On success it
 * saves the reader and password, then either announces the session change and moves from
 * AccountActivity to UserActivity, or shows ViewInfoFragment when Reader reports no session. The
 * forgot button places ForgotPasswordFragment in a child container.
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

public class SignInFragment extends Fragment {

	private static final String TAG = "SignInFragment";

	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * The same bound ProfileFragment uses; it is checked only once the email is valid.
	 */
	private static final int MINIMUM_PASSWORD_LENGTH = 6;

	@BindString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE)
	String sNoConnectionTitle;
	@BindString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE)
	String sNoConnection;
	@BindString(R.string.TITLE_OK)
	String sYes;
	@BindString(R.string.TITLE_CANCEL)
	String sNo;

	@BindView(R.id.input_email)
	EditText mEmail;
	@BindView(R.id.input_password)
	EditText mPassword;
	@BindView(R.id.progress_bar)
	ProgressBar mProgressBar;

	/**
	 * Registers this fragment with the event bus.
	 */
	public SignInFragment() {
		// EventBus rejects registering the same subscriber twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Returns false and shows the Wi-Fi dialog when ApplicationManager reports no network.
	 */
	private boolean checkInternetConnection() {
		boolean result = true;
		if (!ApplicationManager.getInstance().isNetworkConnected()) {
			openConnectionDialog();
			result = false;
		}
		return result;
	}

	private void clearFields() {
		mEmail.setText(null);
		mPassword.setText(null);
	}

	/**
	 * Returns a new instance of SignInFragment for the given section number.
	 *
	 * @param sectionNumber Fragment index
	 * @return a new SignInFragment instance
	 */
	public static SignInFragment newInstance(int sectionNumber) {
		SignInFragment fragment = new SignInFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stores the password from the field as it was submitted, under the key ProfileFragment later
	 * reads to fill its password input.
	 */
	private void saveToLocal(JSONObject responseObject) {
		Reader.saveToLocal(responseObject);
		new SharedPreferenceManager(getContext()).saveStringWithKey("com.zenvalin.magazine.USER_PASSWORD",
				mPassword.getText().toString());
	}

	/**
	 * Adds ViewInfoFragment as a child in placeholder_info; it is reached when the login reply did
	 * not yield a user session.
	 */
	private void showViewInfo() {
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		ViewInfoFragment viewInfoFragment = new ViewInfoFragment();
		fragmentTransaction.add(R.id.placeholder_info, viewInfoFragment);
		fragmentTransaction.commit();
	}

	private boolean validate() {
		boolean valid = true;
		String alertMessage = null;

		// Checking stops at the first failure, so only one message is shown, and Email is reported
		// before Password.
		if (!ValidationManager.isValidEmail(mEmail.getText().toString())) {
			alertMessage = MessageManager.messageCheckField("Email");
			valid = false;
		} else if (!ValidationManager.isValidLength(mPassword.getText().toString(), MINIMUM_PASSWORD_LENGTH)) {
			alertMessage = MessageManager.messageCheckField("Password");
			valid = false;
		}
		if(!valid) Toast.makeText(getContext(), alertMessage, Toast.LENGTH_SHORT).show();
		return valid;
	}

	@OnClick(R.id.button_close)
	public void closeButtonPressed(View button) {
		AccountActivity.instance.finish();
	}

	@OnClick(R.id.button_forgot)
	public void forgotButtonPressed(View button) {
		// The child fragment manager places the forgot-password form in this fragment's own
		// placeholder_forgot container.
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
		fragmentTransaction.add(R.id.placeholder_forgot, forgotPasswordFragment);
		fragmentTransaction.commit();
	}

	@OnClick(R.id.button_login)
	public void loginButtonPressed(View button) {
		// validate runs first and && short-circuits, so the connection dialog appears only for
		// valid input.
		if (validate() && checkInternetConnection()) {
			mProgressBar.setVisibility(View.VISIBLE);
			LoginParameters loginParameters = new LoginParameters(mEmail.getText().toString(),
					mPassword.getText().toString());

			ApiRequestJob apiRequestJob = new ApiRequestJob(AppConfiguration.getReaderSignInUrl(), loginParameters,
					ApiRequestJob.REQUEST_TYPE_LOGIN, ApiRequestJob.REQUEST_METHOD_POST);

			ApplicationManager.getInstance().getJobManager().addJobInBackground(apiRequestJob);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_signin, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// the constructor joined the event bus: a destroyed fragment leaves it
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(ApiRequestCompleteEvent requestCompleteEvent) {
		// Ignores completion events from other jobs, such as ProfileFragment's
		// REQUEST_TYPE_PROFILE request.
		if (requestCompleteEvent.getRequestType() == ApiRequestJob.REQUEST_TYPE_LOGIN) {
			mProgressBar.setVisibility(View.INVISIBLE);
			JSONObject responseJSON = requestCompleteEvent.getResponseObject();
			Log.i(TAG, "ApiRequestCompleteEvent, responseObject = " + responseJSON);
			// saveToLocal runs before Reader.isUserSession is checked, so the check comes after
			// the response has been stored.
			saveToLocal(responseJSON);

			if(Reader.isUserSession()) {
				EventBus.getDefault().post(new UserSessionChangedEvent());
				AccountActivity.instance.finish();
				// AccountActivity is finished first, then UserActivity is opened through
				// ShelfActivity's static instance.
				ShelfActivity.instance.openUserActivity();
			} else {
				showViewInfo();
			}

		}
	}

	public void onEventMainThread(ApiRequestErrorEvent errorEvent) {
		if (errorEvent.getRequestType() == ApiRequestJob.REQUEST_TYPE_LOGIN) {
			Log.e(TAG, "ApiRequestErrorEvent, error info = " + errorEvent.getThrowable().toString());
			mProgressBar.setVisibility(View.INVISIBLE);
			try {
				// Expects a JSON message with an "error" key; anything else is caught, and no
				// toast is shown.
				JSONObject errorResultJSON = new JSONObject(errorEvent.getThrowable().getMessage());
				Toast.makeText(getContext(), errorResultJSON.getString("error"), Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The positive button opens the system Wi-Fi settings; the negative button only cancels the
	 * dialog.
	 */
	public void openConnectionDialog() {
		new AlertDialog.Builder(getContext())
				.setTitle(sNoConnectionTitle)
				.setMessage(sNoConnection)
				.setPositiveButton(sYes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Open WiFi settings screen
						getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					}
				})
				.setNegativeButton(sNo, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.show();
	}

	/**
	 * The request parameters for sign-in; user_id comes from AppConfiguration rather than from the
	 * form.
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
}
