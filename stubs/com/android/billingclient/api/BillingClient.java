package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play Billing's client. There is no Play Store here: the connection is made,
 * the store sells no product and the user owns nothing, so every purchase flow ends cancelled
 * (unpaid). Only a test may put a product in the store ({@link #addStoreProduct}) and have the
 * next purchase flow for it end bought ({@link #setNextPurchase}). Answers arrive on the main
 * thread, as the real client's do.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Map<String, SkuDetails> storeProducts = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static Purchase nextPurchase;

    /** For tests: the store sells this product. */
    public static void addStoreProduct(SkuDetails details) {
        storeProducts.put(details.getSku(), details);
    }

    /** For tests: the next purchase flow for this purchase's product ends with it. */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    /** For tests: an empty store and no purchases. */
    public static void resetStore() {
        storeProducts.clear();
        owned.clear();
        nextPurchase = null;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = storeProducts.get(sku);
            if (details != null && details.getType().equals(params.type)) found.add(details);
        }
        main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            SkuDetails details = storeProducts.get(purchase.getSkus().get(0));
            if (details != null && details.getType().equals(skuType)) found.add(purchase);
        }
        main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        if (!storeProducts.containsKey(sku)) return result(BillingResponseCode.ITEM_UNAVAILABLE);
        Purchase purchase = nextPurchase;
        if (purchase != null && purchase.getSkus().contains(sku)) {
            nextPurchase = null;
            owned.add(purchase);
            List<Purchase> bought = new ArrayList<>();
            bought.add(purchase);
            main.post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK), bought));
        } else {
            main.post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        }
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase != null) purchase.acknowledged = true;
        int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> listener.onAcknowledgePurchaseResponse(result(code)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase != null) owned.remove(purchase);
        int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> listener.onConsumeResponse(result(code), params.purchaseToken));
    }

    private static Purchase find(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) return purchase;
        }
        return null;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
