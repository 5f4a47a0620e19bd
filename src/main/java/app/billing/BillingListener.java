/*
 * Callback contract through which BillingManager passes billing events to registered observers:
 * setup completion, purchase updates, consume completion, purchase queries, loaded SKU details and
 * feature-support signals. Each call carries the application context stored by
 * BillingManager.init.
 */
package app.billing;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillingListener {

    void onBillingSetup(Context context, boolean success, BillingResult result);

    void onPurchaseUpdate(BillingResult result, Context context, @NonNull String updatedType, boolean success, List<Purchase> purchases);

    /**
     * updatedSku receives the purchase token of the last consumed purchase, because that is what
     * BillingManager passes here.
     */
    void onPurchaseFinished(Context context, @NonNull String updatedType, boolean success, @NonNull BillingResult billingResult, @NonNull String updatedSku);

    void onPurchasesQueried(Context context, String updatedType, @NonNull BillingResult result, List<Purchase> purchases);

    void onSkuDetailsLoaded(Context context, @NonNull String updatedType, @NonNull List<SkuDetails> skuDetails);

    void onFeatureSupported(Context context, @NonNull String updatedType, boolean support, BillingResult result);

}
