package billing2;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Callback of billing purchase events
 */

public interface PurchaseListener {

  /**
   * Callback when the response of SKU details is returned.
   * @param billingResult the BillingResult
   * @param skuDetailsList the list of SKU details
   */
  void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList);

  /**
   * Callback when the setup is finished.
   * @param billingResult the BillingResult
   */
  void onSetupFinished(@NonNull BillingResult billingResult);

  /**
   * Callback when purchases are updated.
   * @param billingResult the BillingResult
   * @param purchases the list of Purchase
   */
  void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases);

  /**
   * Callback when the product is acknowledged.
   * @param billingResult the BillingResult
   */
  void onAcknowledged(@NonNull BillingResult billingResult);

  /**
   * Callback when purchases are queried.
   * @param productType the product type
   * @param billingResult the BillingResult
   * @param purchases the list of purchase
   */
  void onPurchasesQueried(String productType, @NonNull BillingResult billingResult,
                          List<Purchase> purchases);

  /**
   * Called before the state check for every non-null client and purchase given to
   * acknowledgePurchase.
   */
  void onAcknowledgeStarted(BillingClient client, Purchase purchase);

  /**
   * Called before the state check, so a pending purchase gets this call but never onConsumed.
   */
  void onConsumeStarted(BillingClient client, Purchase purchase);

  /**
   * Runs from processConsume for each consume response, success or failure.
   */
  void onConsumed(@NonNull BillingResult billingResult, @NonNull String purchaseToken);

  /**
   * BillingManager.handlePurchases calls this once per non-null purchase while holding its lock.
   */
  void handlePurchase(BillingClient client, String productType, Purchase purchase);
}
