/*
 * Wraps the Play licensing library's LicenseChecker with a StrictPolicy and turns its callbacks
 * into calls on a LicenceManagerDelegate. checkAccess() starts a check. allow, dontAllow and
 * applicationError each post a task to a main-looper Handler, and the delegate is looked up only
 * when that task runs. A retry answer is kept apart from a plain refusal, and application errors
 * count as not licensed.
 */
package com.zenvalin.magazine.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.StrictPolicy;

/**
 * Asks Google Play's licensing service whether this install is licensed and tells the delegate,
 * on the main thread, with the time of the answer in seconds.
 */
public class LicenceManager implements LicenseCheckerCallback {

    private final LicenseChecker checker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LicenceManagerDelegate delegate;

    public LicenceManager(Context context, String publicKey) {
        checker = new LicenseChecker(context, new StrictPolicy(), publicKey);
    }

    public void setDelegate(LicenceManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public void checkAccess() {
        checker.checkAccess(this);
    }

    @Override
    public void allow(int reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) delegate.onLicenceValid(now());
            }
        });
    }

    @Override
    public void dontAllow(final int reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A delegate that is still unset, or was cleared before the task ran, means the
                // answer is dropped.
                if (delegate == null) return;
                if (reason == Policy.RETRY) {
                    delegate.onLicenceRetry(now());
                } else {
                    delegate.onLicenceInvalid(now());
                }
            }
        });
    }

    @Override
    public void applicationError(int errorCode) {
        // Any checker error, whose code is not passed on, is reported as not licensed rather than
        // as a retry.
        dontAllow(Policy.NOT_LICENSED);
    }

    private static int now() {
        // Milliseconds are cut down to whole seconds and cast to int; for example, 5,999 ms gives
        // 5.
        return (int) (System.currentTimeMillis() / 1000);
    }
}
