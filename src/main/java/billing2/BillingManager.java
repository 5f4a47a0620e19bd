/*
 * Wraps a single Play Billing client. initialize builds the client with a purchases-updated
 * callback and calls connect, which starts the connection and marks the state as connecting. The
 * connection listener then sets the state to connected or disconnected and, after a failed setup
 * or a lost service, calls connect again five seconds later. The query and launch methods check
 * under the shared lock that the client is ready before making asynchronous calls. Every result
 * goes to the one PurchaseListener, and if that listener is null the result is dropped.
 */
package billing2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.text.MessageFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import android.text.TextUtils;

/**
 * Utilities for in-app billing platform.
 */

public class BillingManager {

  /**
   * Created lazily by getInstance. It is volatile so that the first null check, which runs without
   * the lock, sees a fully constructed instance that another thread published.
   */
  public static volatile BillingManager instance = null;
  /**
   * Shared monitor for creating the instance and for every method here that guards client, state
   * or listener updates.
   */
  public static final Object lock = new Object();

  public BillingClient client = null;
  /**
   * Holds one of the BillingSupport state codes: 0 for disconnected, 1 for connecting, 2 for
   * connected. Every later write goes through setState.
   */
  public int state = BillingSupport.stateDisconnected();
  public PurchaseListener listener = null;
  /**
   * Only onBillingServiceDisconnected reads this flag. The retry after a failed setup runs whether
   * or not it is set.
   */
  public boolean autoReconnect = true;

  /**
   * Get the instance of BillingManager.
   * @return the instance
   */
  public static BillingManager getInstance() {
    // Double-checked locking. The outer test skips the lock once the instance exists, and the
    // inner test stops two threads that both saw null from each creating a manager.
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new BillingManager();
        }
      }
    }

    return instance;
  }

  /**
   * Connect to Google billing platform.
   */
  public final void connect() {
    // Does nothing until initialize has built the client. If the client is already ready, no new
    // connection starts; instead the listener gets an OK result built here, so callers receive the
    // same setup callback either way.
    if (client != null) {
      if (client.isReady()) {
        if (this.listener != null) {
          BillingResult billingResult = BillingResult.newBuilder()
              .setResponseCode(BillingClient.BillingResponseCode.OK).build();
          if (listener != null) {
            listener.onSetupFinished(billingResult);
          }
        }
      } else {
        // The state becomes connecting before startConnection, so a concurrent initialize returns
        // early instead of building a new client.
        setState(BillingSupport.stateConnecting());
        client.startConnection(createConnectionListener());
      }
    }
  }

  /**
   * The returned listener calls back into this manager's connect, setState and listener field.
   * Each connection attempt gets a fresh listener bound to the same manager.
   */
  public final BillingClientStateListener createConnectionListener() {

    return new BillingClientStateListener() {

      @Override
      public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // A null result or any response code other than OK sets the state to disconnected and
        // schedules another connect five seconds later.
        if (billingResult != null
            && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          setState(BillingSupport.stateConnected());
          BillingSupport.getLogger().info(BillingSupport.getMessage(10));
        } else {
          setState(BillingSupport.stateDisconnected());
          scheduleReconnect();
        }

        // The listener hears about both success and failure, always after the state has been
        // updated.
        if (listener != null) {
          listener.onSetupFinished(billingResult);
        }
      }

      // Each retry uses a new Timer. When connect runs it checks readiness again, so a client that
      // became ready in the meantime only produces an OK setup callback.
      public final void scheduleReconnect() {
        setState(BillingSupport.stateDisconnected());
        BillingSupport.getLogger().error(BillingSupport.getMessage(11));
        TimerTask task = new TimerTask() {
          @Override
          public void run() {
            connect();
          }
        };
        (new Timer()).schedule(task, 5000L);
      }

      @Override
      public void onBillingServiceDisconnected() {
        // The state is cleared before the retry decision, so when autoReconnect is false a later
        // initialize can build a new client.
        setState(BillingSupport.stateDisconnected());
        if (autoReconnect) {
          BillingSupport.getLogger().error(BillingSupport.getMessage(11));
          TimerTask task = new TimerTask() {
            @Override
            public void run() {
              connect();
            }
          };
          (new Timer()).schedule(task, 5000L);
        }
      }

    };
  }

  /**
   * Query SKU details.
   * @param productType product type.
   * @param skus SKU list to query.
   * @see BillingClient.SkuType
   */
  public void querySkuDetails(String productType, List<String> skus) {
    // The checks and the async call both run under the lock, so initialize cannot replace the
    // client between the readiness check and the query.
    synchronized (lock) {
      if (client == null || !client.isReady()) {
        BillingSupport.getLogger().error(BillingSupport.getMessage(12));
        return;
      }
      if (skus == null || skus.isEmpty()) {
        BillingSupport.getLogger().error(BillingSupport.getMessage(13));
        return;
      }
      if (TextUtils.isEmpty(productType)) {
        BillingSupport.getLogger().error(BillingSupport.getMessage(14));
        return;
      }

      // The details arrive later in the listener from createSkuDetailsListener, not as a return
      // value.
      SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder()
          .setSkusList(skus).setType(productType);
      client.querySkuDetailsAsync(builder.build(), createSkuDetailsListener());
    }
  }

  /**
   * Each query gets its own listener, so the product type travels with the callback.
   */
  public final PurchasesResponseListener createPurchaseQueryListener(String productType) {
    return new PurchaseQueryListener(this, productType);
  }

  public final PurchasesUpdatedListener createPurchasesUpdatedListener() {
    // Method reference that sends every purchase update from the client to
    // dispatchPurchasesUpdated.
    return this::dispatchPurchasesUpdated;
  }

  public final SkuDetailsResponseListener createSkuDetailsListener() {
    return new SkuDetailsResponseListener() {
      @Override
      public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                       List<SkuDetails> skuDetailsList) {
        BillingSupport.getLogger().info(BillingSupport.getMessage(15));

        // When no listener is set, the SKU details are logged and then dropped.
        if (listener != null) {
          listener.onSkuDetailsResponse(billingResult, skuDetailsList);
        }
      }
    };
  }

  /**
   * Handle the purchase.
   *
   * @param productType the product type
   * @param purchases the purchases
   */
  @Deprecated
  public void handlePurchases(String productType, List<Purchase> purchases) {

    // An empty product type, or a null or empty list, returns before the lock is taken.
    if (TextUtils.isEmpty(productType)) {
      BillingSupport.getLogger().error(BillingSupport.getMessage(22));
      return;
    }

    if (purchases == null || purchases.isEmpty()) {
      BillingSupport.getLogger().error(BillingSupport.getMessage(23));
      return;
    }

    synchronized (lock) {
      // Null entries are skipped. Each remaining purchase goes to the listener together with the
      // current client, and the listener decides whether to consume or acknowledge it.
      for (Purchase purchase : purchases) {
        if (purchase == null) {
          continue;
        }

        if (listener != null) {
          listener.handlePurchase(client, productType, purchase);
        }
      }
    }
  }

  /**
   * Initialize the billing supporter
   * @param context the context
   */
  public void initialize(@NonNull Context context) {
    synchronized (lock) {
      // A manager that is connected or connecting is left alone, so a second initialize does not
      // replace a live client. A disconnected manager gets a new client.
      if (state == BillingSupport.stateConnected()) {
        BillingSupport.getLogger().info(BillingSupport.getMessage(7));
        return;
      }

      if (state == BillingSupport.stateConnecting()) {
        BillingSupport.getLogger().info(BillingSupport.getMessage(8));
        return;
      }

      // Purchase updates from this client arrive through dispatchPurchasesUpdated, and pending
      // purchases are enabled on the builder.
      client = BillingClient.newBuilder(context)
          .setListener(createPurchasesUpdatedListener()).enablePendingPurchases().build();

      connect();
    }
  }

  /**
   * client is used directly, so initialize must have run first. Any response code other than
   * FEATURE_NOT_SUPPORTED counts as supported.
   */
  public boolean isFeatureSupported() {
    return client.isFeatureSupported("fff").getResponseCode()
        != BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED;
  }

  /**
   * The list is passed to the listener as it arrives, without filtering out nulls or failed
   * results.
   */
  public final void dispatchPurchasesUpdated(BillingResult billingResult, List purchases) {
    BillingSupport.getLogger().info(BillingSupport.getMessage(9));
    if (listener != null) {
      listener.onPurchasesUpdated(billingResult, purchases);
    }
  }

  /**
   * Start billing activity.
   *
   * @param activity the activity
   * @param flowParams BillingFlowParams
   * @return the BillingResult
   */
  public @NonNull BillingResult launchBillingFlow(@NonNull Activity activity,
                                                  @NonNull BillingFlowParams flowParams) {
    BillingResult billingResult;
    // If the client is missing or not ready, this returns a BILLING_UNAVAILABLE result with an
    // empty debug message and never calls the client.
    synchronized (lock) {
      if (client == null || !client.isReady()) {
        BillingSupport.getLogger().error(BillingSupport.getMessage(18));
        return BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
            .setDebugMessage("").build();
      }

      billingResult = client.launchBillingFlow(activity, flowParams);
    }
    // Logging happens outside the lock. The formatted argument is true only when the launch
    // returned OK.
    BillingSupport.getLogger().info(MessageFormat.format(BillingSupport.getMessage(19),
        billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK));

    return billingResult;
  }

  /**
   * Runs the same readiness and argument checks as querySkuDetails. The purchases come back
   * through a PurchaseQueryListener that carries this product type.
   */
  public void queryPurchases(String productType) {
    synchronized (lock) {
      if (client == null || !client.isReady()) {
        BillingSupport.getLogger().error(BillingSupport.getMessage(20));
        return;
      }

      if (TextUtils.isEmpty(productType)) {
        BillingSupport.getLogger().error(BillingSupport.getMessage(21));
        return;
      }

      client.queryPurchasesAsync(productType, createPurchaseQueryListener(productType));
    }
  }

  /**
   * Returns this so the call can be chained after getInstance.
   */
  public BillingManager setListener2(@NonNull PurchaseListener listener) {
    synchronized (lock) {
      this.listener = listener;
    }

    return this;
  }

  /**
   * The lock keeps state writes from connection callbacks and timer threads in order with the
   * state checks in initialize.
   */
  public final void setState(int state) {
    synchronized (lock) {
      this.state = state;
    }
  }

  /**
   * A non-static inner class, so every subclass instance must be built with an enclosing
   * BillingManager. It stores the product type the query was made for.
   */
  public abstract class QueryListenerBase implements PurchasesResponseListener {
    public final String productType;

    public QueryListenerBase(String productType) {
      this.productType = productType;
    }

    public String getProductType() {
      return productType;
    }
  }
}
