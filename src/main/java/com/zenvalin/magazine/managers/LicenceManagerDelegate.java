package com.zenvalin.magazine.managers;

/**
 * Hears the outcome of LicenceManager.checkAccess().
 */
public interface LicenceManagerDelegate {
    void onLicenceValid(int serverTime);
    void onLicenceInvalid(int serverTime);
    void onLicenceRetry(int serverTime);
}
