/*
 * Per-query purchases callback that sends the query's product type, result and purchase list on to
 * the manager's current listener.
 */
package billing2;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseQueryListener extends BillingManager.QueryListenerBase {

  public final BillingManager manager;

  public PurchaseQueryListener(BillingManager manager, String productType) {
    // QueryListenerBase is an inner class, so it needs the enclosing manager instance
    manager.super(productType);
    this.manager = manager;
  }

  @Override
  public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                       @NonNull List<Purchase> purchases) {
    // The listener is read when the response arrives, not when the query was made.
    manager.listener.onPurchasesQueried(getProductType(), billingResult, purchases);
  }
}
