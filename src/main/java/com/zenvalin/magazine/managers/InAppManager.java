package com.zenvalin.magazine.managers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.anjlab.android.iab.v3.c_2;
import com.zenvalin.magazine.models.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps one billing processor per Activity and passes its purchase, restore and error callbacks on
 * to an optional InAppPurchaseListener.
 */
public class InAppManager implements c_2.a_2 {

    private static final String TAG = "InAppManager";

    /**
     * These callbacks carry no product id, transaction or error details, so listeners must query
     * this manager for state.
     */
    public interface InAppPurchaseListener {
        void onProductPurchased();
        void onPurchaseHistoryRestored();
        void onBillingError();
    }

    private c_2 billingProcessor;

    private Activity activity;
    private Settings settings;

    private InAppPurchaseListener inAppPurchaseListener;

    // constructors

    public InAppManager(Activity activity) {
        this.activity = activity;
        // Settings must be loaded before initialize(), which reads the license key from them.
        this.settings = ApplicationManager.getInstance().getSettings();
        initialize();
    }

    private void initialize() {
        // Passes this manager as the callback target, so the processor's events arrive in the
        // c_2.a_2 methods below.
        billingProcessor = new c_2(activity, settings.googlePlayLicenseKey, this);
    }

    // public methods

    public void consumePurchase(String sku) {
        this.billingProcessor.c(sku);
    }

    public c_2 getBillingProcessor() {
        return this.billingProcessor;
    }

    public SkuDetails getPurchaseSkuDetails(String productId) {
        return this.billingProcessor.d(productId);
    }

    public List<SkuDetails> getPurchasesSkuDetails(ArrayList<String> ids) {
        return this.billingProcessor.a(ids);
    }

    public SkuDetails getSubscriptionSkuDetails(String productId) {
        return this.billingProcessor.e(productId);
    }

    public List<SkuDetails> getSubscriptionsSkuDetails(ArrayList<String> ids) {
        return this.billingProcessor.b(ids);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return this.billingProcessor.a(requestCode, resultCode, data);
    }

    public boolean isAvailable() {
        return c_2.a(activity);
    }

    public boolean isInitialized() {
        return this.billingProcessor.d();
    }

    public boolean isPurchased(String productId) {
        return this.billingProcessor.a(productId);
    }

    public void purchase(String productId) {
        this.billingProcessor.a(activity, productId);
    }

    public void release() {
        if (this.billingProcessor != null)
            this.billingProcessor.c();
    }

    /**
     * Returns the processor's result unchanged. Only the log line differs between the two
     * outcomes.
     */
    public boolean restorePurchases() {
        boolean purchaseState;
        if (this.billingProcessor.g()) {
            Log.i(TAG, "Restore Purchases success");
            purchaseState = true;
        } else {
            Log.i(TAG, "Restore Purchases failed");
            purchaseState = false;
        }
        return purchaseState;
    }

    public void setInAppPurchaseListener(InAppPurchaseListener inAppPurchaseListener) {
        this.inAppPurchaseListener = inAppPurchaseListener;
    }

    public void subscribe(String productId) {
        this.billingProcessor.b(activity, productId);
    }

    // c_2.a_2 implementation

    @Override
    public void onBillingInitialized() {
        /*
         * Called when BillingProcessor was initialized and it's ready to purchase
         */

        Log.i(TAG, "BillingProcessor Initialized");
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        /*
         * Called when requested PRODUCT ID was successfully purchased
         */

        Log.i(TAG, "BillingProcessor onProductPurchased");

        // With no listener set, the event is only logged.
        if (inAppPurchaseListener != null) {
            inAppPurchaseListener.onProductPurchased();
        }

    }

    @Override
    public void onPurchaseHistoryRestored() {
        /*
         * Called when purchase history was restored and the list of all owned PRODUCT ID's
         * was loaded
         */

        Log.i(TAG, "BillingProcessor onPurchaseHistoryRestored");

        // Each element is cast to String. These loops only log and change no state.
        Iterator purchaseIterator = this.billingProcessor.e().iterator();
        while (purchaseIterator.hasNext())
            Log.i(TAG, "onPurchaseHistoryRestored, products Sku = " + ((String) purchaseIterator.next()));

        Iterator subscriptionIterator = this.billingProcessor.f().iterator();
        while (subscriptionIterator.hasNext())
            Log.i(TAG, "onPurchaseHistoryRestored, Subscription Sku = " + ((String) subscriptionIterator.next()));

        if (inAppPurchaseListener != null) {
            inAppPurchaseListener.onPurchaseHistoryRestored();
        }
    }

    /**
     * Only errorCode is logged. The Throwable is neither logged nor passed to the listener.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        /*
         * Called when some error occurred
         */

        Log.i(TAG, "BillingProcessor onBillingError, errorCode = " + errorCode);

        if (inAppPurchaseListener != null) {
            inAppPurchaseListener.onBillingError();
        }
    }

}
