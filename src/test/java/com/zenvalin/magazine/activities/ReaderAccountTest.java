/*
 * Exercises reader accounts from end to end. The drawer header's buttons open AccountActivity or
 * UserActivity, whose fragments talk to a backend over HTTP, and the header then follows the
 * reader's session. setUp opens a fresh shelf before each test. Helpers create accounts directly
 * through the backend's reader API (newReader, post) and confirm them by fetching the link in the
 * last mail the backend recorded (lastMail, openLink). Fragments are found by class, forms are
 * filled by setting text, and click idles the main looper so each click's effects are in place
 * before the next assertion.
 */
package com.zenvalin.magazine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.zenvalin.magazine.Device;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.fragments.ConfirmRegisterFragment;
import com.zenvalin.magazine.fragments.ForgotPasswordFragment;
import com.zenvalin.magazine.fragments.ProfileFragment;
import com.zenvalin.magazine.fragments.PurchasesFragment;
import com.zenvalin.magazine.fragments.SignInFragment;
import com.zenvalin.magazine.fragments.SignUpFragment;
import com.zenvalin.magazine.fragments.ViewInfoFragment;
import com.zenvalin.magazine.models.Reader;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Reader accounts from the shelf drawer's header, against the backend stand-in's reader API.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderAccountTest {

    /**
     * The shelf under test, opened again before each test; header and openAccount work on its
     * drawer's header view.
     */
    private ShelfActivity shelf;

    @Before
    public void setUp() {
        // The loop after it drains every queued start, so a later getNextStartedActivity sees only
        // what the test's own click started.
        shelf = Device.openShelf();
        // the first run starts the tutorial: what the shelf started so far is not ours
        while (shadowOf(shelf).getNextStartedActivity() != null) ;
    }

    @Test
    public void headerWithoutSessionOffersSignInAndSignUp() {
        assertEquals("Your account", header(R.id.account_name));
        assertEquals("Sign in", header(R.id.button_left));
        assertEquals("Sign up", header(R.id.button_right));
        assertFalse(header(R.id.nav_version).isEmpty());

        click(shelf.mNavigationView.getHeaderView(0), R.id.button_right);
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class, shadowOf(shelf).getNextStartedActivity()).setup();
        // The right header button opens the account screen on pager page 1.
        assertEquals(1, controller.get().mViewPager.getCurrentItem());
        // the closed screen's panels leave the event bus
        SignInFragment signIn = fragment(controller.get().getSupportFragmentManager(), SignInFragment.class);
        SignUpFragment signUp = fragment(controller.get().getSupportFragmentManager(), SignUpFragment.class);
        // Destroying the activity must unregister both panels; a fragment left on the default bus
        // after its screen closed would fail here.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(signIn));
        assertFalse(EventBus.getDefault().isRegistered(signUp));
    }

    @Test
    public void confirmedReaderSignsInAndSeesTheProfile() throws Exception {
        // Confirmed through the mailed link before the app is used, so sign-in can succeed at
        // once.
        String email = newReader("Ann Reader", true);

        Intent next = signIn(email, "secret1");

        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        // instance holds the account screen, which must be finishing once the shelf starts the
        // user screen.
        assertTrue(AccountActivity.instance.isFinishing());
        assertTrue(Reader.isUserSession());
        assertEquals("Ann Reader", header(R.id.account_name));
        assertEquals("Account", header(R.id.button_left));
        assertEquals("Sign out", header(R.id.button_right));
    }

    @Test
    public void signInChecksTheFieldsAndShowsTheBackendsAnswer() throws Exception {
        SignInFragment signIn = fragment(openAccount(R.id.button_left).getSupportFragmentManager(), SignInFragment.class);
        View form = signIn.getView();
        // The form checks its fields before any request: a malformed email and then the
        // five-character password 12345 each give a toast. The progress bar stays invisible
        // throughout, while secret1 passes the check.
        type(form, R.id.input_email, "not-an-email");
        type(form, R.id.input_password, "secret1");
        click(form, R.id.button_login);
        assertEquals("Please check the Email field.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.input_email, "someone@example.com");
        type(form, R.id.input_password, "12345");
        click(form, R.id.button_login);
        assertEquals("Please check the Password field.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, form.findViewById(R.id.progress_bar).getVisibility());

        // A well-formed but wrong password reaches the backend, and its answer comes back as a
        // toast, which the await polls for.
        type(form, R.id.input_password, "wrong-password");
        click(form, R.id.button_login);
        Device.await(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        // An unconfirmed account gets no session; the sign-in panel shows a ViewInfoFragment as a
        // child fragment, and its close button removes that fragment.
        type(form, R.id.input_email, newReader("Unconfirmed Reader", false));
        type(form, R.id.input_password, "secret1");
        click(form, R.id.button_login);
        ViewInfoFragment info = Device.await(() -> find(signIn.getChildFragmentManager(), ViewInfoFragment.class));
        assertFalse(Reader.isUserSession());
        click(info.getView(), R.id.button_close);
        assertNull(find(signIn.getChildFragmentManager(), ViewInfoFragment.class));
    }

    @Test
    public void forgotPasswordMailsTheLinkAndBackClosesThePanel() throws Exception {
        String email = newReader("Bo Reader", true);
        SignInFragment signIn = fragment(openAccount(R.id.button_left).getSupportFragmentManager(), SignInFragment.class);
        click(signIn.getView(), R.id.button_forgot);
        // The forgot-password panel is a child of the sign-in fragment, so it is looked up in that
        // fragment's child manager.
        ForgotPasswordFragment forgot = fragment(signIn.getChildFragmentManager(), ForgotPasswordFragment.class);

        type(forgot.getView(), R.id.input_email, email);
        click(forgot.getView(), R.id.button_send);

        Device.await(() -> "Please check your email".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // The newest mail the backend recorded must be addressed to this reader and carry the
        // reset subject.
        assertTrue(lastMail().startsWith("To: " + email + "\nSubject: Reset your password"));
        click(forgot.getView(), R.id.button_back);
        assertNull(find(signIn.getChildFragmentManager(), ForgotPasswordFragment.class));
        // The back button removes the panel and takes it off the event bus.
        assertFalse(EventBus.getDefault().isRegistered(forgot));
    }

    @Test
    public void signUpConfirmsByTheLinkAndRefreshSignsIn() throws Exception {
        // A random address gives this run an account that no other test has used.
        String email = "reader-" + UUID.randomUUID() + "@example.com";
        SignUpFragment signUp = fragment(openAccount(R.id.button_right).getSupportFragmentManager(), SignUpFragment.class);
        // The non-ASCII name must come through unchanged to the confirmation panel and to the
        // drawer header.
        type(signUp.getView(), R.id.input_fullname, "Cy Читатель");
        type(signUp.getView(), R.id.input_email, email);
        type(signUp.getView(), R.id.input_password, "secret1");
        click(signUp.getView(), R.id.button_signup);

        ConfirmRegisterFragment confirm = Device.await(() -> find(signUp.getChildFragmentManager(), ConfirmRegisterFragment.class));
        // Idling after the panel appears lets its labels be filled before they are read.
        Device.idle();
        assertEquals("Cy Читатель", text(confirm.getView(), R.id.label_fullname));
        assertEquals(email, text(confirm.getView(), R.id.label_email));
        // Opening the link in the sign-up mail confirms the account on the backend; only after
        // that can refresh sign the reader in.
        openLink(lastMail());
        click(confirm.getView(), R.id.button_refresh);

        Intent next = Device.await(() -> shadowOf(shelf).getNextStartedActivity());
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AccountActivity.instance.isFinishing());
        assertEquals("Cy Читатель", header(R.id.account_name));
    }

    @Test
    public void confirmationPanelBeforeTheLinkAsksAgainAndBackCloses() throws Exception {
        SignUpFragment signUp = fragment(openAccount(R.id.button_right).getSupportFragmentManager(), SignUpFragment.class);
        type(signUp.getView(), R.id.input_email, "reader-" + UUID.randomUUID() + "@example.com");
        type(signUp.getView(), R.id.input_password, "secret1");
        click(signUp.getView(), R.id.button_signup);
        ConfirmRegisterFragment confirm = Device.await(() -> find(signUp.getChildFragmentManager(), ConfirmRegisterFragment.class));
        Device.idle();
        // No name was typed, so the panel shows "User".
        assertEquals("User", text(confirm.getView(), R.id.label_fullname));

        // Refresh before the link is opened: the account is unconfirmed, so an info panel appears
        // inside the confirmation panel and no session starts.
        click(confirm.getView(), R.id.button_refresh);
        Device.await(() -> find(confirm.getChildFragmentManager(), ViewInfoFragment.class));
        assertFalse(Reader.isUserSession());
        click(confirm.getView(), R.id.button_back);
        assertNull(find(signUp.getChildFragmentManager(), ConfirmRegisterFragment.class));
        assertFalse(EventBus.getDefault().isRegistered(confirm));
    }

    @Test
    public void profileEditsTheReaderAndSavesIt() throws Exception {
        String email = newReader("Di Reader", true);
        // Signs in and builds the user screen from the intent the shelf started.
        UserActivity user = open(UserActivity.class, signIn(email, "secret1"));
        View profile = fragment(user.getSupportFragmentManager(), ProfileFragment.class).getView();
        assertEquals("Di Reader", text(profile, R.id.input_fullname));
        assertEquals(email, text(profile, R.id.input_email));
        assertEquals("secret1", text(profile, R.id.input_password));
        // The profile fields start read-only; the edit button enables the name field.
        assertFalse(profile.findViewById(R.id.input_fullname).isEnabled());

        click(profile, R.id.button_edit_fullname);
        assertTrue(profile.findViewById(R.id.input_fullname).isEnabled());
        type(profile, R.id.input_fullname, "Di Писатель");
        click(profile, R.id.button_newsletter);
        // The newsletter button opens a support AlertDialog with a list; choosing item 0 makes the
        // button read SUBSCRIBE.
        ListView choices = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(choices).performItemClick(0);
        Device.idle();
        assertEquals("SUBSCRIBE", text(profile, R.id.button_newsletter));
        click(profile, R.id.button_save);

        // Save ends the user screen. Afterwards the local reader and a fresh sign-in over the API
        // must both carry the new name and the newsletter choice.
        Device.await(() -> user.isFinishing() ? true : null);
        assertEquals("Di Писатель", Reader.getUser().fullname);
        assertTrue(Reader.getUser().isSubscribeNewsletter);
        JSONObject kept = new JSONObject(post("/reader/sign_in", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}"));
        assertEquals("Di Писатель", kept.getString("name"));
        assertTrue(kept.getBoolean("newsletter"));
        assertEquals("Di Писатель", header(R.id.account_name));
    }

    @Test
    public void accountButtonOpensTheProfileWithItsPurchasesTabAndCloseReturns() throws Exception {
        signIn(newReader("Ed Reader", true), "secret1");
        click(shelf.mNavigationView.getHeaderView(0), R.id.button_left);
        ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class, shadowOf(shelf).getNextStartedActivity()).setup();
        UserActivity user = controller.get();
        // Tab 1 holds the purchases fragment; idling lets the tab switch finish before its first
        // child's text is compared with PURCHASES_MESSAGE.
        user.tabLayout.getTabAt(1).select();
        Device.idle();
        ViewGroup purchases = (ViewGroup) fragment(user.getSupportFragmentManager(), PurchasesFragment.class).getView();
        assertEquals(user.getString(R.string.PURCHASES_MESSAGE), ((TextView) purchases.getChildAt(0)).getText().toString());

        ProfileFragment profile = fragment(user.getSupportFragmentManager(), ProfileFragment.class);
        click(profile.getView(), R.id.button_close);
        assertTrue(user.isFinishing());
        // Destroying the screen must unregister its profile fragment from the default bus.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(profile));
    }

    @Test
    public void signOutAsksAndYesDeletesTheSession() throws Exception {
        UserActivity user = open(UserActivity.class, signIn(newReader("Flo Reader", true), "secret1"));
        click(shelf.mNavigationView.getHeaderView(0), R.id.button_right);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The sign-out dialog greets the reader by name; the negative button leaves the session in
        // place.
        assertEquals("Hi Flo Reader, Are you sure want to sign out?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertTrue(Reader.isUserSession());

        // The profile's own sign-out button asks in the same way. Its positive button deletes the
        // session and the stored user data, ends the user screen and resets the header.
        click(fragment(user.getSupportFragmentManager(), ProfileFragment.class).getView(), R.id.button_signout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();

        assertFalse(Reader.isUserSession());
        assertEquals(0, Reader.getUserData().length());
        assertTrue(user.isFinishing());
        assertEquals("Your account", header(R.id.account_name));
        assertEquals("Sign in", header(R.id.button_left));
    }

    // helpers

    private String header(int id) {
        // Reads a text view in the shelf drawer's first header view.
        return text(shelf.mNavigationView.getHeaderView(0), id);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through its lifecycle from create to resume, so its fragments
        // exist when the caller looks for them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private AccountActivity openAccount(int headerButton) {
        // Builds the account screen from the intent this header click made the shelf start.
        click(shelf.mNavigationView.getHeaderView(0), headerButton);
        return open(AccountActivity.class, shadowOf(shelf).getNextStartedActivity());
    }

    /** Signs in from the drawer's header; gives what the shelf starts then. */
    private Intent signIn(String email, String password) {
        View form = fragment(openAccount(R.id.button_left).getSupportFragmentManager(), SignInFragment.class).getView();
        type(form, R.id.input_email, email);
        type(form, R.id.input_password, password);
        click(form, R.id.button_login);
        // The await polls the shelf until it starts an activity, which after a successful sign-in
        // is the user screen.
        return Device.await(() -> shadowOf(shelf).getNextStartedActivity());
    }

    /**
     * Returns the first fragment among the manager's fragments that is an instance of the type,
     * subclasses included, or null when none is.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        T fragment = find(manager, type);
        // Fails with the class name instead of returning null, so a missing panel is reported
        // where it is looked up.
        if (fragment == null) throw new AssertionError("no " + type.getSimpleName());
        return fragment;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setText replaces the whole field, so a second call overwrites the first value rather than
     * appending to it.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs the work the click posted before the caller checks its effects.
        Device.idle();
    }

    /** A reader with the password "secret1", signed up by the backend's API; confirmed when asked. */
    private static String newReader(String name, boolean confirm) throws IOException {
        // A random address per call keeps the created accounts apart; the password is always
        // secret1.
        String email = "reader-" + UUID.randomUUID() + "@example.com";
        post("/reader/sign_up", "{\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"password\":\"secret1\"}");
        // The sign-up mail is the newest one, and opening its link confirms the account.
        if (confirm) openLink(lastMail());
        return email;
    }

    private static String post(String path, String json) throws IOException {
        // Backend.start() supplies the base address each request goes to.
        HttpURLConnection post = (HttpURLConnection) new URL(Backend.start().baseUrl() + path).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // For an error status getInputStream throws, so a refused request fails the test with an
        // IOException.
        try (InputStream in = post.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String lastMail() {
        List<String> mails = Backend.start().mails();
        // The newest mail is the last in the list; with no mail recorded, get(-1) throws and the
        // test fails.
        return mails.get(mails.size() - 1);
    }

    private static void openLink(String mail) throws IOException {
        int start = mail.indexOf("http://");
        HttpURLConnection get = (HttpURLConnection) new URL(mail.substring(start, mail.indexOf('\n', start))).openConnection();
        assertEquals(200, get.getResponseCode());
    }
}
