/*
 * Stand-in for Google Play's License Verification Library: allows access only after a LICENSED
 * response, and keeps nothing between runs.
 */
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {

    private int lastResponse = RETRY;

    @Override
    public void processServerResponse(int response) {
        lastResponse = response;
    }

    @Override
    public boolean allowAccess() {
        return lastResponse == LICENSED;
    }
}
