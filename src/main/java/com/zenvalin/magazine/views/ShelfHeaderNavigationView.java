/*
 * Side-menu header that shows the app version and, depending on whether a reader session exists,
 * either the user's full name with account and sign-out labels or a generic account label with
 * sign-in and sign-up labels. The constructor binds fields to the supplied view, fills the labels,
 * and registers with the default EventBus so a session change relabels the header. Close, left and
 * right clicks go to a single listener, which receives no session state, so it must decide the
 * meaning of left and right itself.
 */
package com.zenvalin.magazine.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvalin.magazine.BuildConfig;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.utils.events.UserSessionChangedEvent;

public class ShelfHeaderNavigationView extends View {

    private static final String TAG = "ShelfHeaderNavView";

    @BindView(R.id.button_left) Button bLeft;
    @BindView(R.id.button_right) Button bRight;
    @BindView(R.id.account_name) TextView mFullname;
    @BindView(R.id.nav_version) TextView mVersion;
    @BindString(R.string.SIDE_MENU_ACCOUNT) String sAccount;
    @BindString(R.string.SIDE_MENU_SIGN_IN) String sLogin;
    @BindString(R.string.SIDE_MENU_SIGN_OUT) String sSignOut;
    @BindString(R.string.SIDE_MENU_SIGN_UP) String sSignup;
    @BindString(R.string.SIDE_MENU_YOUR_ACCOUNT) String sYourAccount;

    /**
     * Null until setListener is called; button clicks are ignored while it is null.
     */
    private HeaderNavigationViewListener mListener;

    public interface HeaderNavigationViewListener {
        void didPressedCloseMenuButton();
        void didPressedLeftButton();
        void didPressedRightButton();
    }

    /**
     * Binds against the passed view rather than this object; a plain View has no children, so
     * every bound widget lives in the view argument.
     */
    public ShelfHeaderNavigationView(Context context, View view) {
        super(context);
        ButterKnife.bind(this, view);
        // Must come after bind, because loadData writes to the bound fields.
        loadData();

        // Subscribe to AppWideEvents.
        if (!EventBus.getDefault().isRegistered(ShelfHeaderNavigationView.this)) {
            // Registered only if not already; EventBus rejects a second registration of the same
            // subscriber.
            EventBus.getDefault().register(ShelfHeaderNavigationView.this);
        }
    }

    private void loadData() {
        mVersion.setText(BuildConfig.VERSION_NAME);

        // With a session, the left button reads as account and the right as sign out; without one
        // they read as sign in and sign up.
        if (Reader.isUserSession()) {
            Reader user = Reader.getUser();
            mFullname.setText(user.fullname);
            bLeft.setText(sAccount);
            bRight.setText(sSignOut);

        } else {
            mFullname.setText(sYourAccount);
            bLeft.setText(sLogin);
            bRight.setText(sSignup);
        }
    }

    @OnClick(R.id.nav_close)
    public void closeButtonPressed(View view) {
        if (null != mListener) {
            mListener.didPressedCloseMenuButton();
        }
    }

    @OnClick(R.id.button_left)
    public void leftButtonPressed(View view) {
        if (null != mListener) {
            mListener.didPressedLeftButton();
        }
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so loadData can set view texts
     * directly.
     */
    public void onEventMainThread(UserSessionChangedEvent event) {
        loadData();
    }

    @OnClick(R.id.button_right)
    public void rightButtonPressed(View view) {
        if (null != mListener) {
            mListener.didPressedRightButton();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all button callbacks.
     */
    public void setListener(HeaderNavigationViewListener listener) {
        this.mListener = listener;
    }
}
