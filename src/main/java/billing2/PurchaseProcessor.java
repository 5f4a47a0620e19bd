/*
 * Base purchase listener that turns each purchase into the right follow-up call. In-app products
 * are consumed and subscriptions are acknowledged, and in both cases only once the purchase is in
 * the PURCHASED state. The started callbacks fire before the state is checked, and the client's
 * async responses come back through onConsumed and onAcknowledged. Subclasses supply the remaining
 * PurchaseListener methods.
 */
package billing2;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import java.text.MessageFormat;
import java.util.List;

import android.text.TextUtils;

public abstract class PurchaseProcessor implements PurchaseListener {

  /**
   * Target of the consume response. It logs, then passes the result and token unchanged to
   * onConsumed.
   */
  public final void processConsume(BillingResult result, String token) {
    BillingSupport.getLogger().info(BillingSupport.getMessage(3));
    onConsumed(result, token);
  }

  @Override
  public void handlePurchase(BillingClient client, String productType, Purchase purchase) {
    // The product type picks the path. Any other string, including null, is logged with the type
    // and the purchase is left alone.
    if (TextUtils.equals(productType, BillingClient.SkuType.INAPP)) {
      consumePurchase(client, purchase);
    } else if (TextUtils.equals(productType, BillingClient.SkuType.SUBS)) {
      acknowledgePurchase(client, purchase);
    } else {
      BillingSupport.getLogger().error(MessageFormat.format(BillingSupport.getMessage(2), productType));
    }
  }

  /**
   * A null client or purchase is ignored with no log. An already acknowledged purchase is only
   * logged with its order id, so handling it twice does not send a second acknowledgement.
   */
  public final void acknowledgePurchase(BillingClient client, Purchase purchase) {
    if (purchase != null && client != null) {
      onAcknowledgeStarted(client, purchase);

      if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
        if (!purchase.isAcknowledged()) {
          AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
              .setPurchaseToken(purchase.getPurchaseToken()).build();
          client.acknowledgePurchase(params, createAcknowledgeListener());
        } else {
          BillingSupport.getLogger().info(
              MessageFormat.format(BillingSupport.getMessage(4), purchase.getOrderId()));
        }
      } else {
        // Purchases in any other state, such as pending, are logged with their joined SKUs, order
        // id and state, and are not acknowledged.
        BillingSupport.getLogger().info(MessageFormat.format(BillingSupport.getMessage(5),
            joinSkus(purchase.getSkus()), purchase.getOrderId(), purchase.getPurchaseState()));
      }
    }
  }

  public final void consumePurchase(BillingClient client, Purchase purchase) {
    if (purchase == null || client == null) {
      return;
    }

    onConsumeStarted(client, purchase);

    // Purchases that are not in the PURCHASED state are skipped without a log. Consumption is
    // async and reports back through createConsumeListener.
    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
      ConsumeParams consumeParams = ConsumeParams.newBuilder()
          .setPurchaseToken(purchase.getPurchaseToken()).build();
      client.consumeAsync(consumeParams, createConsumeListener());
    }
  }

  public final AcknowledgePurchaseResponseListener createAcknowledgeListener() {
    return new AcknowledgePurchaseResponseListener() {
      @Override
      public void onAcknowledgePurchaseResponse(@NonNull BillingResult result) {
        BillingSupport.getLogger().info(BillingSupport.getMessage(6));
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
            && result.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
            && result.getResponseCode() != BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
          result.getResponseCode();
        }

        // onAcknowledged receives every result, whether it succeeded or failed.
        onAcknowledged(result);
      }
    };
  }

  public final ConsumeResponseListener createConsumeListener() {
    return this::processConsume;
  }

  /**
   * Joins the SKUs with commas: ["a", "b"] gives "a,b", and null gives an empty string.
   */
  public final String joinSkus(List<String> skus) {
    if (skus == null) {
      return "";
    }

    StringBuilder saved = new StringBuilder();
    for (String sku : skus) {
      if (!TextUtils.isEmpty(saved.toString())) {
        saved.append(',');
      }
      saved.append(sku);
    }
    return saved.toString();
  }
}
