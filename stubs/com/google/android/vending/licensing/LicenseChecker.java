/*
 * Stand-in for Google Play's License Verification Library (not served by any registry). The
 * licensing server cannot be had here, so this checker always refuses: every check ends in
 * dontAllow(Policy.NOT_LICENSED), through the policy as the real library does. Nothing can make it
 * allow.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    private final Policy policy;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.policy = policy;
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        // No server answers: the response is the server's refusal.
        policy.processServerResponse(Policy.NOT_LICENSED);
        if (policy.allowAccess()) {
            callback.allow(Policy.LICENSED);
        } else {
            callback.dontAllow(Policy.NOT_LICENSED);
        }
    }
}
