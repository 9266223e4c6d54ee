/*
 * Wraps a single BillingProcessor for one Activity, forwarding purchase, subscription, listing and
 * ownership queries to it and relaying its events to an optional listener. The constructor reads
 * the license key from the application settings and creates the processor with this object as its
 * handler, so the handler methods below receive its callbacks. The host Activity passes its
 * activity results through handleActivityResult. The listener, if set, is notified without the
 * product id, transaction details or error code.
 */
package com.zenvalin.magazine.managers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.zenvalin.magazine.models.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InAppManager implements BillingProcessor.IBillingHandler {

    private static final String TAG = "InAppManager";

    /**
     * Callbacks carry no arguments, so a listener that needs ownership state can query isPurchased
     * on the manager afterwards.
     */
    public interface InAppPurchaseListener {
        void onProductPurchased();
        void onPurchaseHistoryRestored();
        void onBillingError();
    }

    private BillingProcessor billingProcessor;

    /**
     * The same activity launches purchase and subscription flows and is used for the service
     * availability check.
     */
    private Activity activity;
    private Settings settings;

    private InAppPurchaseListener inAppPurchaseListener;

    // constructors

    public InAppManager(Activity activity) {
        this.activity = activity;
        // The license key is read once here, so the settings must be available from
        // ApplicationManager before construction.
        this.settings = ApplicationManager.getInstance().getSettings();
        initialize();
    }

    private void initialize() {
        // Passes this manager as the callback target, so the processor's events arrive in the
        // BillingProcessor.IBillingHandler methods below.
        billingProcessor = new BillingProcessor(activity, settings.googlePlayLicenseKey, this);
    }

    // public methods

    public void consumePurchase(String sku) {
        this.billingProcessor.consumePurchase(sku);
    }

    public BillingProcessor getBillingProcessor() {
        return this.billingProcessor;
    }

    public SkuDetails getPurchaseSkuDetails(String productId) {
        return this.billingProcessor.getPurchaseListingDetails(productId);
    }

    public List<SkuDetails> getPurchasesSkuDetails(ArrayList<String> ids) {
        return this.billingProcessor.getPurchaseListingDetails(ids);
    }

    public SkuDetails getSubscriptionSkuDetails(String productId) {
        return this.billingProcessor.getSubscriptionListingDetails(productId);
    }

    public List<SkuDetails> getSubscriptionsSkuDetails(ArrayList<String> ids) {
        return this.billingProcessor.getSubscriptionListingDetails(ids);
    }

    /**
     * Returns the processor's answer on whether it handled this result, so the caller can handle
     * other request codes itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return this.billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static check that does not use the processor, so its answer does not depend on
     * initialization.
     */
    public boolean isAvailable() {
        return BillingProcessor.isIabServiceAvailable(activity);
    }

    public boolean isInitialized() {
        return this.billingProcessor.isInitialized();
    }

    public boolean isPurchased(String productId) {
        return this.billingProcessor.isPurchased(productId);
    }

    public void purchase(String productId) {
        this.billingProcessor.purchase(activity, productId);
    }

    public void release() {
        if (this.billingProcessor != null)
            this.billingProcessor.release();
    }

    /**
     * Returns the result of loading owned purchases from Google unchanged, adding only a log line;
     * for example a failed load logs the failure and returns false.
     */
    public boolean restorePurchases() {
        boolean purchaseState;
        if (this.billingProcessor.loadOwnedPurchasesFromGoogle()) {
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
        this.billingProcessor.subscribe(activity, productId);
    }

    // BillingProcessor.IBillingHandler implementation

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

        // With no listener set, the purchase is only logged and nothing else is notified.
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

        // These loops only log and change no state.
        Iterator<String> purchaseIterator = this.billingProcessor.listOwnedProducts().iterator();
        while (purchaseIterator.hasNext())
            Log.i(TAG, "onPurchaseHistoryRestored, products Sku = " + purchaseIterator.next());

        Iterator<String> subscriptionIterator = this.billingProcessor.listOwnedSubscriptions().iterator();
        while (subscriptionIterator.hasNext())
            Log.i(TAG, "onPurchaseHistoryRestored, Subscription Sku = " + subscriptionIterator.next());

        // Runs after both logging loops, so the listener is notified once the owned product and
        // subscription lists have been read.
        if (inAppPurchaseListener != null) {
            inAppPurchaseListener.onPurchaseHistoryRestored();
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        /*
         * Called when some error occurred
         */

        Log.i(TAG, "BillingProcessor onBillingError, errorCode = " + errorCode);

        // Only errorCode is logged; neither it nor the throwable reaches the listener.
        if (inAppPurchaseListener != null) {
            inAppPurchaseListener.onBillingError();
        }
    }

}
