/*
 * Stand-in for Google Play's in-app billing service (IInAppBillingService, billing API 3), which no
 * registry serves and which the billing library binds to. It answers as Play does for a user who has
 * paid for nothing: the products are those of stubs/backend/data/products.json (read from the working
 * directory, in the form Play sends SKU details), nothing is owned, and every buy flow ends cancelled.
 * Only a test's own recordPurchase() call makes a product owned.
 */
package billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlayBillingService extends IInAppBillingService.Stub {

    private static final String PRODUCTS_FILE = "stubs/backend/data/products.json";

    // Response codes and bundle keys of the billing API
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_DEVELOPER_ERROR = 5;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    private static final String DETAILS_LIST = "DETAILS_LIST";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    private final Context context;
    /** Product id to its SKU details, as the data file gives them. */
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    /** Owned purchases in the order they were made. */
    private final List<Purchase> purchases = new ArrayList<>();

    /** Purchase data as Play hands it over (the JSON of INAPP_PURCHASE_DATA). */
    private static class Purchase {
        String orderId;
        String packageName;
        String productId;
        long purchaseTime;
        int purchaseState;
        String developerPayload;
        String purchaseToken;
        Boolean autoRenewing;
    }

    /** Reads the product list; the context is the device's, for the buy flow's PendingIntent. */
    public PlayBillingService(Context context) {
        this.context = context;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(PRODUCTS_FILE)), StandardCharsets.UTF_8)) {
            for (JsonElement product : JsonParser.parseReader(reader).getAsJsonArray()) {
                products.put(product.getAsJsonObject().get("productId").getAsString(), product.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + PRODUCTS_FILE, e);
        }
    }

    /**
     * Makes the app's user own a product of the list, as a completed Play purchase would (for a
     * subscription: an active, renewing one). Returns its purchase token.
     */
    public synchronized String recordPurchase(String productId) {
        JsonObject product = products.get(productId);
        if (product == null) throw new IllegalArgumentException("not in " + PRODUCTS_FILE + ": " + productId);
        Purchase purchase = new Purchase();
        purchase.orderId = "GPA." + UUID.randomUUID();
        purchase.packageName = context.getPackageName();
        purchase.productId = productId;
        purchase.purchaseTime = System.currentTimeMillis();
        purchase.purchaseState = 0;
        purchase.developerPayload = "";
        purchase.purchaseToken = UUID.randomUUID().toString();
        if ("subs".equals(typeOf(product))) purchase.autoRenewing = true;
        purchases.add(purchase);
        return purchase.purchaseToken;
    }

    private static String typeOf(JsonObject product) {
        return product.get("type").getAsString();
    }

    private Purchase ownedPurchase(String productId) {
        for (Purchase purchase : purchases) {
            if (purchase.productId.equals(productId)) return purchase;
        }
        return null;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return isBillingSupported(apiVersion, packageName, type);
    }

    /** Details of the requested products of the given type that the list holds. */
    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle response = new Bundle();
        ArrayList<String> ids = skusBundle.getStringArrayList(ITEM_ID_LIST);
        if (ids == null) {
            response.putInt(RESPONSE_CODE, RESULT_DEVELOPER_ERROR);
            return response;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String id : ids) {
            JsonObject product = products.get(id);
            if (product != null && typeOf(product).equals(type)) details.add(product.toString());
        }
        response.putInt(RESPONSE_CODE, RESULT_OK);
        response.putStringArrayList(DETAILS_LIST, details);
        return response;
    }

    /**
     * Starts Play's buy flow for a listed product that is not owned: its intent opens the
     * PurchaseActivity below, where the user does not pay.
     */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle response = new Bundle();
        JsonObject product = products.get(sku);
        if (product == null || !typeOf(product).equals(type)) {
            response.putInt(RESPONSE_CODE, RESULT_ITEM_UNAVAILABLE);
        } else if (ownedPurchase(sku) != null) {
            response.putInt(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
        } else {
            Intent flow = new Intent(context, PurchaseActivity.class);
            response.putInt(RESPONSE_CODE, RESULT_OK);
            response.putParcelable(BUY_INTENT, PendingIntent.getActivity(context, 0, flow, PendingIntent.FLAG_IMMUTABLE));
        }
        return response;
    }

    /** The subscription-change flow: ends unpaid like any other, so no old subscription is replaced. */
    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku, String type, String developerPayload) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    /** The flow with extra parameters (skus to replace, VR): ends unpaid like any other. */
    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    /**
     * The owned purchases of the given type. There is no Google key here to sign them with, so
     * their signatures are empty.
     */
    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        Gson gson = new Gson();
        for (Purchase purchase : purchases) {
            if (purchase.packageName.equals(packageName) && typeOf(products.get(purchase.productId)).equals(type)) {
                data.add(gson.toJson(purchase));
                signatures.add("");
            }
        }
        Bundle response = new Bundle();
        response.putInt(RESPONSE_CODE, RESULT_OK);
        response.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        response.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return response;
    }

    /** Ends ownership of the purchase with this token, so the product can be bought again. */
    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Iterator<Purchase> it = purchases.iterator(); it.hasNext(); ) {
            if (it.next().purchaseToken.equals(purchaseToken)) {
                it.remove();
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    /** Not part of what the billing library (1.0.44) calls. */
    @Override
    public int stub(int apiVersion, String packageName, String type) {
        throw new UnsupportedOperationException("stub() is not called by the billing library");
    }

    /** Not part of what the billing library (1.0.44) calls. */
    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        throw new UnsupportedOperationException("getPurchaseHistory() is not called by the billing library");
    }

    /**
     * Play's purchase screen, where the user leaves without paying: it finishes at once with the
     * cancelled result that Play gives back when the user backs out.
     */
    public static class PurchaseActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED, new Intent().putExtra(RESPONSE_CODE, RESULT_USER_CANCELED));
            finish();
        }
    }
}
