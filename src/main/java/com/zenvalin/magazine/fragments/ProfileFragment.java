/*
 * Shows and edits the signed-in reader's profile. onCreateView binds the views, locks the inputs,
 * fills them from Reader.getUser() and the stored password, and then starts watching for edits.
 * Pressing an edit button unlocks the inputs, and the first change or newsletter choice reveals
 * the save button. Saving validates the form, checks the network and queues a PUT ApiRequestJob.
 * The result comes back through EventBus handlers that match REQUEST_TYPE_PROFILE, store the
 * response locally and close UserActivity.
 */
package com.zenvalin.magazine.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.UserActivity;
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

public class ProfileFragment extends Fragment {

	private static final String TAG = "ProfileFragment";
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * The bound passed to ValidationManager.isValidLength; it is checked only after the email
	 * passes.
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

	private Reader reader;
	private SharedPreferenceManager sharedPreferenceManager;

	/**
	 * These labels serve as both the newsletter button text and the dialog items; SUBSCRIBED must
	 * stay first because the dialog maps index 0 to subscribe.
	 */
	private final String SUBSCRIBED = "SUBSCRIBE";
	private final String NOT_SUBSCRIBED = "NOT SUBSCRIBE";

	/**
	 * The newsletter choice sent on save; the constructor's true is replaced by the reader's
	 * stored value in loadData.
	 */
	private boolean isSubscribeNewsletter;
	/**
	 * Set on the first text change or on a changed newsletter choice; it only ensures the save
	 * button is revealed once and is never reset here.
	 */
	private boolean isEdited;


	@BindView(R.id.input_fullname)
	EditText mFullname;
	@BindView(R.id.input_email)
	EditText mEmail;
	@BindView(R.id.input_password)
	EditText mPassword;
	@BindView(R.id.button_newsletter)
	Button mNewslatter;
	@BindView(R.id.button_save)
	Button bSave;
	@BindView(R.id.progress_bar)
	ProgressBar mProgressBar;

	public ProfileFragment() {
		super();
		isSubscribeNewsletter = true;
		isEdited = false;
		// EventBus rejects a second registration of the same subscriber, hence the check.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Returns false and opens the Wi-Fi prompt when ApplicationManager reports no network; the
	 * caller then sends nothing.
	 */
	private boolean checkInternetConnection() {
		boolean result = true;
		if(!ApplicationManager.getInstance().isNetworkConnected()) {
			openConnectionDialog();
			result = false;
		}
		return result;
	}

	/**
	 * Acts on all four inputs together, so any edit button unlocks every field, not only its own.
	 */
	private void enableFields(boolean enable) {
		mFullname.setEnabled(enable);
		mEmail.setEnabled(enable);
		mPassword.setEnabled(enable);
		mNewslatter.setEnabled(enable);
	}

	/**
	 * Must run after ButterKnife.bind and before setup; otherwise these setText calls would fire
	 * the text watcher and mark the form edited before the user types. It also caches reader,
	 * whose token saveButtonPressed needs later.
	 */
	private void loadData() {
		reader = Reader.getUser();
		sharedPreferenceManager = new SharedPreferenceManager(getContext());
		mFullname.setText(reader.fullname);
		mEmail.setText(reader.email);
		mNewslatter.setText(reader.isSubscribeNewsletter ? SUBSCRIBED : NOT_SUBSCRIBED);
		// Read from the same key that both this fragment and SignInFragment write after a
		// successful request.
		mPassword.setText(sharedPreferenceManager.getStringWithKey("com.zenvalin.magazine.USER_PASSWORD"));
		isSubscribeNewsletter = reader.isSubscribeNewsletter;
	}

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static ProfileFragment newInstance(int sectionNumber) {
		// The section number travels in the arguments bundle under ARG_SECTION_NUMBER.
		ProfileFragment fragment = new ProfileFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stores the server's reader JSON through Reader; the password saved is the one in the field,
	 * not one taken from the response.
	 */
	private void saveToLocal(JSONObject responseObject) {
		Reader.saveToLocal(responseObject);
		new SharedPreferenceManager(getContext()).saveStringWithKey("com.zenvalin.magazine.USER_PASSWORD",
				mPassword.getText().toString());
	}

	private void setup() {
		// One watcher is shared by the three text inputs; only afterTextChanged acts, and the
		// isEdited guard makes it reveal the save button just once.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if(!isEdited) {
					isEdited = true;
					bSave.setVisibility(View.VISIBLE);
				}
			}
		};
		mFullname.addTextChangedListener(textWatcher);
		mEmail.addTextChangedListener(textWatcher);
		mPassword.addTextChangedListener(textWatcher);
	}

	private void showSubscribeDialog() {
		final CharSequence[] items = {SUBSCRIBED, NOT_SUBSCRIBED};
		final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());

		builder.setTitle("Newsletter");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is SUBSCRIBED. Picking NOT SUBSCRIBED while subscribed gives which 1 and
				// isSubscribe false, and because the choice changed, isEdited is set.
				boolean isSubscribe = (which == 0);
				Log.i(TAG, "DialogInterface, which = " + which);
				Log.i(TAG, "DialogInterface, isSubscribe = " + isSubscribe);

				if(isSubscribeNewsletter != isSubscribe) isEdited = true;
				isSubscribeNewsletter = isSubscribe;

				mNewslatter.setText(isSubscribeNewsletter ? SUBSCRIBED : NOT_SUBSCRIBED);
				// The save button appears even when the current option is picked again, though
				// isEdited then stays as it was.
				bSave.setVisibility(View.VISIBLE);
			}
		});
		builder.show();
	}

	private boolean validate() {
		boolean valid = true;
		String alertMessage = null;

		// Checking stops at the first failure, so at most one toast is shown, and Email is
		// reported before Password.
		if(!ValidationManager.isValidEmail(mEmail.getText().toString())) {
			alertMessage = MessageManager.messageCheckField("Email");
			valid = false;
		} else if(!ValidationManager.isValidLength(mPassword.getText().toString(), MINIMUM_PASSWORD_LENGTH)) {
			alertMessage = MessageManager.messageCheckField("Password");
			valid = false;
		}
		if(!valid) Toast.makeText(getContext(), alertMessage, Toast.LENGTH_SHORT).show();
		return valid;
	}

	@OnClick(R.id.button_close)
	public void closeButtonPressed(View button) {
		// Closes the hosting screen through UserActivity's static instance rather than through
		// this fragment's own activity.
		UserActivity.instance.finish();
	}

	/**
	 * All four edit buttons share this handler; the binding casts the clicked view to Button
	 * before calling it.
	 */
	@OnClick({R.id.button_edit_fullname, R.id.button_edit_email, R.id.button_edit_password, R.id.button_edit_newsletter})
	public void enableButton(Button button) {
		enableFields(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
		ButterKnife.bind(this, rootView);
		// The inputs stay read-only until an edit button calls enableFields(true).
		enableFields(false);
		loadData();
		setup();
		return rootView;
	}

	@Override
	public void onDestroy() {
		// the constructor joined the event bus: a destroyed fragment leaves it
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(ApiRequestCompleteEvent requestCompleteEvent) {
		// Every subscriber to this event type receives each completion, so the request type
		// filters out replies to other jobs such as the login request.
		if(requestCompleteEvent.getRequestType() == ApiRequestJob.REQUEST_TYPE_PROFILE) {
			mProgressBar.setVisibility(View.INVISIBLE);
			JSONObject responseJSON = requestCompleteEvent.getResponseObject();
			Log.i(TAG, "ApiRequestCompleteEvent, responseObject = " + responseJSON);
			// Local state is written before UserSessionChangedEvent is posted, so the stored
			// reader already holds the response when the event goes out.
			saveToLocal(responseJSON);
			EventBus.getDefault().post(new UserSessionChangedEvent());
			UserActivity.instance.finish();
		}
	}

	public void onEventMainThread(ApiRequestErrorEvent errorEvent) {
		if(errorEvent.getRequestType() == ApiRequestJob.REQUEST_TYPE_PROFILE) {
			Log.e(TAG, "ApiRequestErrorEvent, error info = " + errorEvent.getThrowable().toString());
			mProgressBar.setVisibility(View.INVISIBLE);
			try {
				// The throwable's message is expected to be a JSON object with an "error" string.
				// If it is not JSON or lacks that key, JSONException is caught and only a stack
				// trace is printed, with no toast.
				JSONObject errorResultJSON = new JSONObject(errorEvent.getThrowable().getMessage());
				Toast.makeText(getContext(), errorResultJSON.getString("error"), Toast.LENGTH_LONG).show();
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any posted session change, including the one this fragment posts after saving, closes
	 * UserActivity.
	 */
	public void onEventMainThread(UserSessionChangedEvent event) {
		UserActivity.instance.finish();
	}

	/**
	 * The positive button opens the system Wi-Fi settings through the fragment's context; the
	 * negative button only cancels the dialog.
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

	@OnClick(R.id.button_save)
	public void saveButtonPressed(View view) {
		// validate runs first and && short-circuits, so the no-connection dialog appears only when
		// the form is valid.
		if(validate() && checkInternetConnection()) {
			mProgressBar.setVisibility(View.VISIBLE);

			String token = reader.token;
			String name = mFullname.getText().toString();
			String email = mEmail.getText().toString();
			String password = mPassword.getText().toString();

			ProfileParameters profileParameters = new ProfileParameters(token, name, email, password,
					isSubscribeNewsletter);

			String url = AppConfiguration.getReaderUpdateProfileUrl() + email + "/" + token;

			ApiRequestJob apiRequestJob = new ApiRequestJob(url, profileParameters,
					ApiRequestJob.REQUEST_TYPE_PROFILE, ApiRequestJob.REQUEST_METHOD_PUT);

			// Runs in the background; the progress bar stays visible until one of the PROFILE
			// event handlers hides it.
			ApplicationManager.getInstance().getJobManager().addJobInBackground(apiRequestJob);
		}
	}

	@OnClick(R.id.button_signout)
	public void signoutButtonPressed(View button) {
		Reader.logoutUser(getContext());
	}

	@OnClick(R.id.button_newsletter)
	public void subscribeButtonPressed(View view) {
		showSubscribeDialog();
	}

	/**
	 * Bundles the values handed to ApiRequestJob for the update; user_id is read from
	 * AppConfiguration at construction rather than taken from the form.
	 */
	private class ProfileParameters {
		public String token;
		public String name;
		public String email;
		public String password;
		public boolean newsletter;

		public String user_id;

		public ProfileParameters(String token, String name, String email, String password, boolean isSubscribeNewsletter) {
			this.token = token;
			this.name = name;
			this.email = email;
			this.password = password;
			this.newsletter = isSubscribeNewsletter;
			this.user_id = AppConfiguration.getUserId();
		}
	}

}
