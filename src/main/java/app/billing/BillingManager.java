/*
 * Coordinates in-app billing through a lazily created singleton that wraps the helper returned by
 * getBillingHelper. It receives that helper's callbacks through the PurchaseProcessor overrides,
 * keeps per-type lists of SKU details and purchases, and relays results to the registered
 * BillingListener objects. init must run first, because it creates all the lists and registers
 * this object with the helper. Setup triggers purchase queries and queued SKU queries.
 * launchPurchaseFlow records the flow type, and purchase updates fill pendingPurchases. Consume
 * callbacks drain that map until the purchase is reported finished or abandoned after five
 * failures.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.galsanex.bizlibrary.architecture.AppContext;

import app.account.UserAccountManager;
import analytics.EventDispatcher;
import app.logger.Logger;
import billing2.PurchaseProcessor;
import app.storage2.AppInitializer;
import app.base.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BillingManager extends PurchaseProcessor {
    /**
     * Single shared instance, created on the first getInstance call under lock.
     */
    public static BillingManager instance;
    public Context context;
    public boolean connected = false;
    /**
     * Set true once a purchase query for that type has returned, whether or not it found
     * purchases.
     */
    public boolean inappQueried = false;
    public boolean subsQueried = false;
    public static final Object lock = new Object();
    /**
     * SKU ids queued for detail queries; onSetupFinished sends them to queryPendingSkus once setup
     * reports back.
     */
    public List<String> pendingSubSkus;
    public List<String> pendingInappSkus;
    /**
     * Latest SKU details per type; each successful details response replaces the matching list
     * wholesale.
     */
    public List<SkuDetails> subsDetails;
    public List<SkuDetails> inappDetails;
    public List<BillingListener> listeners;
    /**
     * Purchases seen per type, appended by queries and purchase updates and serialized by the Json
     * getters.
     */
    public List<Purchase> subsPurchases;
    public List<Purchase> inappPurchases;
    /**
     * In-app purchases whose consume failed, recorded once per token by addPendingConsume.
     */
    public List<Purchase> pendingConsumes;
    /**
     * Purchases of the current flow keyed by purchase token, awaiting their consume callbacks;
     * handlePurchases replaces the contents with each accepted batch.
     */
    public Map<String, Purchase> pendingPurchases;
    /**
     * Consecutive failed consume attempts, one counter shared by all tokens; reset on any success
     * or on giving up.
     */
    public int retryCount;
    /**
     * Type passed to the last launchPurchaseFlow; handlePurchases uses it to pick the list and the
     * type for incoming purchases.
     */
    public String currentType;
    public HashSet<Integer> reportedCodes = new HashSet<>();

    public static void logEvent(int resMsgId, Object... args) {
        // Resolves the id to a localized format string and fills it with args through
        // String.format, which throws if the format needs more args than are given.
        String formatStr = AppInitializer.instance.getLocalizedString(resMsgId);
        Logger.INSTANCE.logMessage(String.format(formatStr, args));
    }

    public static BillingManager getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner one keeps two racing threads from both constructing it.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    public void init(@NonNull Application application) {
        this.context = application;
        pendingSubSkus = new ArrayList<>();
        pendingInappSkus = new ArrayList<>();
        subsDetails = new ArrayList<>();
        inappDetails = new ArrayList<>();
        listeners = new ArrayList<>();
        subsPurchases = new ArrayList<>();
        inappPurchases = new ArrayList<>();
        pendingConsumes = new ArrayList<>();
        pendingPurchases = new ConcurrentHashMap<>();
        retryCount = 0;
        // Registration comes before initialize, so any callback the helper raises while
        // initializing finds this object already set.
        getBillingHelper().setListener2(this);
        getBillingHelper().initialize(context);
    }

    public boolean isInappQueried() {
        return inappQueried;
    }

    public boolean isSubsQueried() {
        return subsQueried;
    }

    public PurchaseFlowResult launchPurchaseFlow(Activity activity, String updatedType, SkuDetails skuDetails) {
        // A null activity returns result code 4001 and a null skuDetails returns 4002, both
        // without a BillingResult and without contacting the helper.
        if (activity == null) {
            logEvent(30792, null, updatedType, null);
            return new PurchaseFlowResult(false, 4001, null);
        }
        if (!TextUtils.equals(updatedType, "inapp") && !TextUtils.equals(updatedType, "subs")) {
            logEvent(30792, activity.getComponentName(), updatedType, null);
        }
        if (skuDetails == null) {
            logEvent(30792, activity.getComponentName(), updatedType, null);
            return new PurchaseFlowResult(false, 4002, null);
        }
        // Recorded before launching because the purchase result arrives later through
        // onPurchasesUpdated, and handlePurchases reads currentType to route it.
        currentType = updatedType;
        logEvent(30793, activity.getComponentName().getClassName(), updatedType, skuDetails.getSku(), skuDetails.getPrice());
        BillingFlowParams billingFlowParams;
        boolean matchExId = false;
        String message = null;
        // If attaching the user's account id makes the builder throw, the params are rebuilt from
        // the SKU details alone. The failure is then sent as an analytics event carrying the
        // exception message and the helper's feature-support flag.
        try {
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setObfuscatedAccountId("" + UserAccountManager.Companion.getInstance().getUserId())
                    .setSkuDetails(skuDetails)
                    .build();
        } catch (Exception e) {
            matchExId = true;
            message = e.getMessage();
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
        }
        if (matchExId) {
            try {
                String feature = (getInstance().getBillingHelper().isFeatureSupported())
                        ? AppInitializer.instance.getLocalizedString(30797)
                        : AppInitializer.instance.getLocalizedString(30798);
                Bundle bundle = new Bundle();
                bundle.putString(AppInitializer.instance.getLocalizedString(30377), message);
                bundle.putString(AppInitializer.instance.getLocalizedString(30799), feature);
                EventDispatcher.logEventWithParams(activity, AppInitializer.instance.getLocalizedString(30252), bundle);
            } catch (Exception e) {
                Logger.INSTANCE.logException(e);
            }
        }
        // Success means the helper returned response code 0, which is OK in the Billing library.
        // The code is 4999 either way, and the real outcome is in billingResult.
        BillingResult billingResult = getBillingHelper().launchBillingFlow(activity, billingFlowParams);
        return new PurchaseFlowResult(billingResult.getResponseCode() == 0, 4999, billingResult);
    }

    /**
     * Each notify method calls its callback on every registered listener in registration order,
     * passing the application context kept by init.
     */
    public final void notifyBillingSetup(boolean success, BillingResult result) {
        for (BillingListener listener : listeners) {
            listener.onBillingSetup(context, success, result);
        }
    }

    public final void notifyPurchaseUpdate(BillingResult billingResult, String updatedType, boolean success, List<Purchase> purchases) {
        for (BillingListener listener : listeners) {
            listener.onPurchaseUpdate(billingResult, context, updatedType, success, purchases);
        }
    }

    public final void notifyFeatureSupport(String updatedType, boolean support, BillingResult result) {
        for (BillingListener listener : listeners) {
            listener.onFeatureSupported(context, updatedType, support, result);
        }
    }

    public final void notifyPurchaseFinished(String updatedType, boolean success, @NonNull BillingResult billingResult, @NonNull String sku) {
        for (BillingListener listener : listeners) {
            listener.onPurchaseFinished(context, updatedType, success, billingResult, sku);
        }
    }

    public final void notifyPurchasesQueried(String updatedType, @NonNull BillingResult billingResult, List<Purchase> purchases) {
        for (BillingListener listener : listeners) {
            listener.onPurchasesQueried(context, updatedType, billingResult, purchases);
        }
    }

    public final void notifySkuDetails(@NonNull String updatedType, @NonNull List<SkuDetails> skuDetails) {
        for (BillingListener listener : listeners) {
            listener.onSkuDetailsLoaded(context, updatedType, skuDetails);
        }
    }

    public void queryPendingSkus(String updatedType, List<String> skus) {
        // The analytics event is sent before validation, so it fires even for empty lists or
        // unknown types. Its name depends on whether the type is inapp, subs or neither, and each
        // SKU id is followed by a localized separator. Any failure here is only logged.
        try {
            BaseApplication baseApplication = AppContext.Companion.getInstance().getApp();
            String s = AppInitializer.instance.getLocalizedString(30460);
            StringBuilder sb = new StringBuilder();
            for (String sku : skus) {
                sb.append(sku).append(s);
            }
            Bundle bundle = new Bundle();
            bundle.putString(AppInitializer.instance.getLocalizedString(30167), sb.toString());
            EventDispatcher.logEventWithParams(baseApplication,
                    TextUtils.equals(updatedType, "inapp")
                            ? AppInitializer.instance.getLocalizedString(30821)
                            : TextUtils.equals(updatedType, "subs")
                            ? AppInitializer.instance.getLocalizedString(30820)
                            : AppInitializer.instance.getLocalizedString(30822), bundle);
        } catch (Exception e) {
            Logger.INSTANCE.logException(e);
        }
        // Only non-empty lists of a known type reach the helper; other types are logged with their
        // SKU list and dropped.
        if (skus == null || skus.isEmpty()) {
            return;
        }
        if (!(TextUtils.equals(updatedType, "inapp")
                || TextUtils.equals(updatedType, "subs"))) {
            logEvent(30796, updatedType, Arrays.toString(skus.toArray()));
            return;
        }
        getBillingHelper().querySkuDetails(updatedType, skus);
    }

    public final void addInappPurchases(List<Purchase> purchases) {
        // Appends, so entries from earlier calls stay in the list.
        inappPurchases.addAll(purchases);
    }

    public void setInappDetails(List<SkuDetails> skuDetailsList) {
        // Clears and then refills, so the list holds only the latest response.
        inappDetails.clear();
        inappDetails.addAll(skuDetailsList);
    }

    public final void addSubsPurchases(List<Purchase> purchases) {
        subsPurchases.addAll(purchases);
    }

    public void setSubsDetails(List<SkuDetails> skuDetailsList) {
        subsDetails.clear();
        subsDetails.addAll(skuDetailsList);
    }

    @Override
    public void onConsumed(@NonNull BillingResult result, @NonNull String purchaseToken) {
        // 0 is the Billing library's OK response code.
        boolean ok = result.getResponseCode() == 0;
        // A non-empty map means flow purchases are awaiting consumption, and tokens outside it are
        // ignored. Example: with tokens A and B pending, consuming A succeeds and leaves B, so
        // nothing is reported. Consuming B then empties the map, and onPurchaseFinished fires with
        // B's token and success.
        if (!pendingPurchases.isEmpty()) {
            if (!pendingPurchases.containsKey(purchaseToken))
                return;
            if (ok) {
                logEvent(30783, purchaseToken, retryCount + 1, true);
                retryCount = 0;
                pendingPurchases.remove(purchaseToken);
                if (pendingPurchases.isEmpty()) {
                    notifyPurchaseFinished("inapp", true, result, purchaseToken);
                }
            } else {
                // Failures retry the same purchase through the helper until the counter reaches 5.
                // Attempts one to four call retryConsume; the fifth clears the whole map, queues
                // the token in pendingConsumes and reports failure.
                logEvent(30783, purchaseToken, ++retryCount, false);
                // Give up after five failed consume attempts
                if (retryCount >= 5) {
                    retryCount = 0;
                    pendingPurchases.clear();
                    addPendingConsume(purchaseToken);
                    notifyPurchaseFinished("inapp", false, result, purchaseToken);
                } else {
                    Purchase purchase = pendingPurchases.get(purchaseToken);
                    retryConsume(purchase);
                }
            }
        } else {
            // With nothing pending, the consume is logged and queued in pendingConsumes on
            // failure. Listeners hear of it through onFeatureSupported with type inapp and support
            // false.
            logEvent(30784, purchaseToken, ok);
            if (!ok) {
                addPendingConsume(purchaseToken);
            }
            notifyFeatureSupport("inapp", false, result);
        }
    }

    @Override
    public void onConsumeStarted(BillingClient billingClient, Purchase purchase) {}

    @Override
    public void onAcknowledgeStarted(BillingClient billingClient, Purchase purchases) {}

    @Override
    public void onPurchasesQueried(String updatedType, @NonNull BillingResult result, List<Purchase> purchases) {
        int billingResponseCode = result.getResponseCode();
        // The result is logged and sent to analytics with the purchase count (0 when the list is
        // null or empty) before any branching; analytics failures are only logged.
        String purchasesJson = purchases != null ? Arrays.toString(purchases.toArray()) : null;
        logEvent(30786, updatedType, billingResponseCode, purchasesJson);
        try {
            BaseApplication baseApplication = AppContext.Companion.getInstance().getApp();
            String supportedFeature = getInstance().getBillingHelper().isFeatureSupported()
                    ? AppInitializer.instance.getLocalizedString(30797)
                    : AppInitializer.instance.getLocalizedString(30798);
            int exist = 0;
            if (purchases != null) {
                if (purchases.size() > 0) {
                    exist = purchases.size();
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString(AppInitializer.instance.getLocalizedString(30799), supportedFeature);
            bundle.putInt(AppInitializer.instance.getRawString(30815), billingResponseCode);
            bundle.putInt(AppInitializer.instance.getRawString(30814), exist);
            EventDispatcher.logEventWithParams(baseApplication, AppInitializer.instance.getLocalizedString(30812), bundle);
        } catch (Exception e) {
            Logger.INSTANCE.logException(e);
        }
        // Listeners are told before the empty check, so they also hear of queries that found
        // nothing. Only non-empty results are stored and forwarded to the helper, and other types
        // set no flag and notify nobody.
        if (TextUtils.equals(updatedType, "subs")) {
            subsQueried = true;
            notifyPurchasesQueried(updatedType, result, purchases);
            if (purchases == null || purchases.isEmpty()) {
                return;
            }
            addSubsPurchases(purchases);
        } else if (TextUtils.equals(updatedType, "inapp")) {
            inappQueried = true;
            notifyPurchasesQueried(updatedType, result, purchases);
            if (purchases == null || purchases.isEmpty()) {
                return;
            }
            addInappPurchases(purchases);
        } else {
            return;
        }
        getBillingHelper().handlePurchases(updatedType, purchases);
    }


    @Override
    public void onAcknowledged(@NonNull BillingResult result) {
        // Reports the acknowledgement through onFeatureSupported with type subs; support is true
        // only for response code 0.
        notifyFeatureSupport("subs", result.getResponseCode() == 0, result);
        Logger.INSTANCE.logMessage(AppInitializer.instance.getLocalizedString(30791));
    }

    @Override
    public void onSetupFinished(@NonNull BillingResult result) {
        // Listeners hear of setup first. The purchase queries for both types and any queued SKU
        // queries follow whether or not setup succeeded.
        boolean connected = result.getResponseCode() == 0;
        // Notify the billing is set up.
        notifyBillingSetup(connected, result);
        logEvent(30790, connected, result.getResponseCode());
        getBillingHelper().queryPurchases("inapp");
        getBillingHelper().queryPurchases("subs");
        if (!pendingSubSkus.isEmpty()) {
            queryPendingSkus("subs", pendingSubSkus);
        }
        if (!pendingInappSkus.isEmpty()) {
            queryPendingSkus("inapp", pendingInappSkus);
        }

    }

    public void addListener(BillingListener listener) {
        // Null listeners are ignored, but duplicates are not checked, so a listener added twice
        // receives every event twice.
        if (listener == null) return;
        listeners.add(listener);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> purchases) {
        String purchasesJson = purchases != null ? Arrays.toString(purchases.toArray()) : null;
        logEvent(30787, result.getResponseCode(), purchasesJson);
        // Purchase results from a launched flow are routed by handlePurchases using currentType.
        handlePurchases(result, purchases);
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> skuDetails) {
        // A response counts as success only when it carries at least one SKU detail; the response
        // code alone does not decide it.
        boolean succeed = skuDetails != null && !skuDetails.isEmpty();
        String skuDetailsJson = skuDetails != null ? Arrays.toString(skuDetails.toArray()) : null;
        try {
            BaseApplication baseApplication = AppContext.Companion.getInstance().getApp();
            String supportedFeature = getInstance().getBillingHelper().isFeatureSupported()
                    ? AppInitializer.instance.getLocalizedString(30797)
                    : AppInitializer.instance.getLocalizedString(30798);
            Bundle bundle = new Bundle();
            bundle.putString(AppInitializer.instance.getLocalizedString(30799), supportedFeature);
            bundle.putInt(AppInitializer.instance.getRawString(30810), result.getResponseCode());
            bundle.putBoolean(AppInitializer.instance.getRawString(30809), succeed);
            EventDispatcher.logEventWithParams(baseApplication, AppInitializer.instance.getLocalizedString(30807), bundle);
        } catch (Exception e) {
            Logger.INSTANCE.logException(e);
        }
        Integer responseCode = result.getResponseCode();
        if (!succeed) {
            logEvent(30788, responseCode, skuDetailsJson);
            return;
        }
        logEvent(30789, responseCode, skuDetailsJson);
        String skuType = null;
        // The list's type comes from its first non-null entry, and if every entry is null nothing
        // is stored or notified. Any type other than subs is stored and announced as inapp.
        for (SkuDetails skuDetailsInList : skuDetails) {
            if (skuDetailsInList != null) {
                skuType = skuDetailsInList.getType();
                break;
            }
        }
        if (skuType == null) return;
        if (TextUtils.equals(skuType, "subs")) {
            setSubsDetails(skuDetails);
            skuType = "subs";
        } else {
            setInappDetails(skuDetails);
            skuType = "inapp";
        }
        notifySkuDetails(skuType, skuDetails);
    }

    public final void addPendingConsume(String purchaseToken) {
        // Only tokens found among inappPurchases are queued, and a token already in
        // pendingConsumes is not added again.
        Purchase pendingPurchase = null;
        for (Purchase purchase : getInappPurchases()) {
            if (TextUtils.equals(purchase.getPurchaseToken(), purchaseToken)) {
                pendingPurchase = purchase;
                break;
            }
        }
        if (pendingPurchase == null) return;
        for (Purchase purchase : pendingConsumes) {
            if (TextUtils.equals(purchase.getPurchaseToken(), purchaseToken)) {
                return;
            }
        }
        pendingConsumes.add(pendingPurchase);
    }

    public void retryConsume(Purchase purchase) {
        // Wraps the single purchase in a list and hands it back to the helper as an inapp
        // purchase.
        if (purchase == null) return;
        List<Purchase> purchaseList = Collections.singletonList(purchase);
        getBillingHelper().handlePurchases("inapp", purchaseList);
    }

    public List<Purchase> getInappPurchases() {
        return inappPurchases;
    }

    public String getInappPurchasesJson() {
        // Returns an empty string, not JSON, when there are no purchases.
        return (inappPurchases != null && inappPurchases.size() > 0)
                ? (new Gson()).toJson(inappPurchases) : "";
    }

    public SkuDetails getInappSkuDetails(String sku) {
        // Linear search by SKU id that returns null for an empty id, no stored details or no
        // match; getSubsSkuDetails does the same over subsDetails.
        if (TextUtils.isEmpty(sku)) return null;
        if (inappDetails == null || inappDetails.isEmpty()) return null;
        for (SkuDetails skuDetails : inappDetails) {
            if (skuDetails == null) continue;
            String detailsSku = skuDetails.getSku();
            if (TextUtils.equals(detailsSku, sku)) {
                return skuDetails;
            }
        }
        return null;
    }

    /**
     * The helper is the singleton of the billing2 class that shares this class's simple name,
     * fetched anew on each call.
     */
    public billing2.BillingManager getBillingHelper() {
        return billing2.BillingManager.getInstance();
    }

    public String getSubsPurchasesJson() {
        return (subsPurchases != null && subsPurchases.size() > 0)
                ? (new Gson()).toJson(subsPurchases) : "";
    }

    public SkuDetails getSubsSkuDetails(String sku) {
        if (TextUtils.isEmpty(sku)) return null;
        if (subsDetails == null || subsDetails.isEmpty()) return null;
        for (SkuDetails skuDetails : subsDetails) {
            if (skuDetails == null) continue;
            String detailsSku = skuDetails.getSku();
            if (TextUtils.equals(detailsSku, sku)) {
                return skuDetails;
            }
        }
        return null;
    }

    public void handlePurchases(BillingResult result, List<Purchase> purchases) {
        // A non-OK code or an empty batch is reported to listeners as failed for currentType.
        if (result.getResponseCode() != 0 || purchases == null || purchases.isEmpty()) {
            logEvent(30795, result.getResponseCode());
            notifyPurchaseUpdate(result, currentType, false, purchases);
            return;
        }
        boolean purchasedItem = false;
        for (Purchase purchase : purchases) {
            logEvent(30794, result.getResponseCode(), Arrays.toString(purchase.getSkus().toArray()), purchase.getQuantity());
        }
        List<Purchase> purchasesInList;
        // Subscriptions are stored as they arrive. For any other type, including a null
        // currentType, the batch needs at least one PURCHASED purchase or it is reported failed;
        // for example, an inapp batch holding only a pending purchase stops here.
        if (TextUtils.equals(currentType, "subs")) {
            purchasesInList = subsPurchases;
        } else {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchasedItem = true;
                }
            }
            if (!purchasedItem) {
                logEvent(30795, result.getResponseCode());
                notifyPurchaseUpdate(result, currentType, false, purchases);
                return;
            }
            purchasesInList = inappPurchases;
        }
        // pendingPurchases is replaced by this batch keyed by token, so consume callbacks for
        // earlier tokens are ignored from now on. The helper then processes the batch, and
        // listeners are told of success.
        purchasesInList.addAll(purchases);
        pendingPurchases.clear();
        for (Purchase p : purchases) {
            pendingPurchases.put(p.getPurchaseToken(), p);
        }
        getBillingHelper().handlePurchases(currentType, purchases);
        notifyPurchaseUpdate(result, currentType, true, purchases);
    }
}
