/*
 * Runs a wallet payment: it creates a pay order on the server, opens the returned URL in another
 * app, then confirms the order and reports the outcome to a PaymentCallback. pay stores the
 * callback and request, builds the loading dialog and calls startPayment, whose PaymentStarter
 * thread passes the create reply to handleResult. queryOrder runs startQuery, whose QueryTask
 * thread confirms the saved pendingUrl and passes the reply to handleQueryResult. The busy flag
 * and the dialog's showing state block re-entry: pay rejects while either is set, and startQuery
 * returns while busy. A query before any successful create sends the empty pendingUrl.
 */
package app.payment2;

import app.bean.ResponseBean;
import app.config.AppConfig;
import app.model.ContentInfo;
import app.net.data.RBRepo;
import app.storage2.AppInitializer;
import app.tracking.GameEvents;
import app.logger.Logger;
import app.dialog.LoadingDialog;
import analytics.AdjustTracker;
import analytics.AppsFlyerTracker;
import analytics.EventDispatcher;

import com.galsanex.services_wallet.core.PaymentProvider;
import com.galsanex.services_wallet.core.PaymentResult;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WalletPaymentHandler implements PaymentProvider {

    /* -------------------------------------------------------------------------- */
    /*  Singleton infrastructure                                                   */
    /* -------------------------------------------------------------------------- */

    public static WalletPaymentHandler instance;

    /* -------------------------------------------------------------------------- */
    /*  State fields                                                               */
    /* -------------------------------------------------------------------------- */

    public LoadingDialog dialog;
    /**
     * Callback from the last accepted pay call; a rejected call never replaces it. It stays null
     * if queryOrder runs before any pay, which is why every use checks it.
     */
    public PaymentProvider.PaymentCallback callback;
    /**
     * Request of the last accepted pay; its productName feeds the purchase tracking, with the
     * empty string used while it is still null.
     */
    public AppConfig request;

    /** Content id reported once an order is confirmed; -1 when there is none. */
    public int pendingId = -1;

    /** true = a payment or order query is in progress. */
    public boolean busy = false;

    /**
     * Order code from the latest successful create reply, read by QueryTask when it confirms the
     * order; emptied at the start of each pay.
     */
    public String pendingUrl = "";

    /**
     * Hash of the activity the current dialog was built for, so startQuery can tell when a
     * different activity needs its own dialog.
     */
    public int activityHash = 0;

    /* -------------------------------------------------------------------------- */
    /*  Public singleton accessor                                                  */
    /* -------------------------------------------------------------------------- */

    public static WalletPaymentHandler getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (WalletPaymentHandler.class) {
                if (instance == null) {
                    instance = new WalletPaymentHandler();
                }
            }
        }
        return instance;
    }

    /* -------------------------------------------------------------------------- */
    /*  Private helpers                                                            */
    /* -------------------------------------------------------------------------- */

    /**
     * Creates the loading dialog for the given activity.
     * Also records the activity hash so we can detect activity changes later.
     */
    private void createDialog(Activity activity) {
        // pay always rebuilds the dialog, while startQuery rebuilds it only when this hash no
        // longer matches.
        activityHash = activity.hashCode();
        dialog = LoadingDialog.create(activity, AppInitializer.INSTANCE.getLocalizedString(60171));
    }

    private void clearBusy() {
        busy = false;
    }

    private void markBusy() {
        busy = true;
    }

    /**
     * Runs on the UI thread to dismiss the dialog and report an error to the callback.
     */
    private void dismissAndFail(Activity activity, final PaymentProvider.PaymentCallback callback) {
        // Posted to the UI thread so the dialog is dismissed on the main thread, whichever thread
        // handleResult runs on.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The callback is told only when a dialog exists; with a null dialog nothing is
                // reported.
                if (dialog != null) {
                    dialog.dismiss();
                    if (callback != null) {
                        // The error text is empty here, unlike the localized text used when pay
                        // rejects a call or a query throws.
                        callback.onPaymentCompleted(
                                new PaymentResult.Failure(
                                        new PaymentResult.ErrorInfo("")
                                )
                        );
                    }
                }
            }
        });
    }

    /* -------------------------------------------------------------------------- */
    /*  Pending order query                                                        */
    /* -------------------------------------------------------------------------- */

    /**
     * Queries the server for the state of the pending order.
     */
    private void startQuery(Activity activity) {
        // A query during a payment or another query is dropped without calling the callback.
        if (busy) {
            return;
        }

        // Before any pay the dialog is null and the hash is 0, so the first query from an activity
        // with a nonzero hash builds the dialog here.
        if (activity.hashCode() != activityHash) {
            createDialog(activity);
        }

        // Set before the thread starts, so a pay or query arriving in between is rejected.
        markBusy();

        dialog.setMessage(AppInitializer.INSTANCE.getLocalizedString(60172));
        dialog.show();

        EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30197));

        new Thread(new QueryTask(this, activity)).start();
    }

    /**
     * Resets internal state so a new payment can be initiated.
     * <p>
     * Called at the beginning of {@link #pay(Activity, AppConfig, PaymentProvider.PaymentCallback)}.
     */
    private void reset() {
        // Clearing the code means a query after a new pay never confirms the previous order.
        pendingUrl = "";
        clearBusy();
    }

    /* -------------------------------------------------------------------------- */
    /*  Public API                                                                 */
    /* -------------------------------------------------------------------------- */

    @Override
    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(@NonNull Activity activity, Intent intent) {

    }

    @Override
    public void queryOrder(@NonNull Activity activity) {
        // No payment needs to have been made; startQuery alone decides whether the query runs.
        startQuery(activity);
    }

    /**
     * Rejects the call while the dialog shows or busy is set; otherwise stores callback and
     * request, clears old state, builds a fresh dialog for this activity and starts the create
     * request.
     */
    @Override
    public void pay(@NonNull final Activity activity, @NonNull final AppConfig request, @NonNull PaymentProvider.PaymentCallback callback) {
        // A rejected call reports the failure to the callback passed here; that callback is not
        // stored, so the payment already in progress is unaffected.
        if ((dialog != null && dialog.isShowing()) || busy) {
            if (callback != null) {
                callback.onPaymentCompleted(new PaymentResult.Failure(new PaymentResult.ErrorInfo(AppInitializer.INSTANCE.getLocalizedString(30771))));
            }
            return;
        }

        // Logged only for accepted calls, after the re-entry check.
        EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30193));

        this.callback = callback;
        this.request = request;

        try {
            final AppConfig req = this.request;

            // Runs before createDialog and startPayment, so the old code and busy flag are gone
            // before the new cycle sets busy again.
            reset();

            createDialog(activity);

            // Pay type and order number travel to the PaymentStarter thread.
            startPayment(activity, req.channel, req.payType, req.orderNo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Processes the response from the payment-create API.
     * <p>
     * On success: opens the returned payment URL in the browser/app.
     * On failure: dismisses dialog and calls callback with {@link PaymentResult.Failure}.
     */
    public final void handleResult(Activity activity, ResponseBean<ContentInfo> response) {

        // Clearing busy lets a new pay start once the dialog has been dismissed.
        if (!response.getSuccess()) {
            clearBusy();

            EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30195));

            dismissAndFail(activity, callback);
            return;
        }

        // A successful reply without data fails the same way, but without the failure event.
        if (response.getData() == null) {
            clearBusy();

            dismissAndFail(activity, callback);
            return;
        }

        EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30194));

        ContentInfo paymentData = response.getData();

        // Level 2 or rank 1 counts as failure: level 0 with rank 1 fails, level 1 with rank 0 goes
        // on to open the URL.
        if (paymentData.getLevel() == 2 || paymentData.getRank() == 1) {
            clearBusy();

            dismissAndFail(activity, callback);
            return;
        }

        // The code is kept for the later confirm; the summary holds the URL to open.
        pendingUrl = paymentData.getCode();

        String url = paymentData.getSummary();

        Intent browserIntent = new Intent();
        // NEW_TASK lets the target app start in its own task.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserIntent.setData(Uri.parse(url));
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.addCategory(Intent.CATEGORY_DEFAULT);

        try {
            EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30196));
            // Throws if no app can handle the URL. That is caught below: busy is cleared, the
            // exception is logged and the payment is reported as failed.
            activity.startActivity(browserIntent);

            // The dialog is left showing, so pay stays rejected, but startQuery can now run
            // because busy is false; the query's reply dismisses the dialog.
            clearBusy();

        } catch (Exception e) {

            clearBusy();

            Logger.INSTANCE.logException(e);

            dismissAndFail(activity, callback);
        }
    }

    /**
     * Processes the response from the order-confirm API.
     *
     *    level 2, rank not 2 → {@link PaymentResult.Success}
     *    level 2, rank 2     → {@link PaymentResult.Pending}
     *    otherwise or no data → {@link PaymentResult.Unpaid}
     */
    public final void handleQueryResult(final Activity activity, final ResponseBean<ContentInfo> response) {
        try {
            // Keeps busy set while tracking runs; the UI-thread block below clears it.
            markBusy();

            ContentInfo paymentData = response.getData();

            // Tracking runs only for level 2 with rank not 2, the same test as the Success branch
            // below; level 2 with rank 2 logs the unpaid event here but reports Pending.
            if (paymentData == null || paymentData.getLevel() != 2 || paymentData.getRank() == 2) {

                EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30198));

            } else {

                EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30199));

                // Each tracker has its own try, so a failure in one skips neither the other nor
                // the callback.
                try {

                    AppsFlyerTracker.trackPurchase(activity, request == null ? "" : request.productName, paymentData.getLabel(), paymentData.getScore());

                } catch (Exception e) {
                    Logger.INSTANCE.logException(e);
                }

                try {

                    AdjustTracker.trackSubscription(activity, request == null ? "" : request.productName,
                            paymentData.getLabel(), paymentData.getScore());

                } catch (Exception e) {
                    Logger.INSTANCE.logException(e);
                }

                // User details are refreshed asynchronously; the reply only logs an event and does
                // not delay the callback.
                RBRepo.INSTANCE.fetchAndSaveUserDetail(new Function1<ResponseBean<Boolean>, Unit>() {

                    @Override
                    public Unit invoke(ResponseBean<Boolean> booleanResponseBean) {

                        if (booleanResponseBean.getData() == null) {

                            EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30201));

                        } else {

                            EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30200));
                        }

                        return null;
                    }
                });

                try {

                    // -1 marks no content to report; resetting it after logging reports each id at
                    // most once.
                    if (pendingId != -1) {
                        GameEvents.INSTANCE.logContentAction(activity, request != null ? request.productName : "",
                                pendingId, System.currentTimeMillis());
                        pendingId = -1;
                    }

                } catch (Exception e) {
                    Logger.INSTANCE.logException(e);
                }
            }

            // The result goes out on the UI thread, after the dialog is dismissed and busy is
            // cleared, so the callback may start a new pay at once.
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    resetBusy(WalletPaymentHandler.this);

                    ContentInfo _paymentData = response.getData();

                    if (_paymentData == null) {
                        if (getCallback(WalletPaymentHandler.this) != null) {
                            getCallback(WalletPaymentHandler.this).onPaymentCompleted(new PaymentResult.Unpaid(false));
                        }

                        return;
                    }

                    // Example: level 2 with rank 0 gives Success, level 2 with rank 2 gives
                    // Pending, level 1 gives Unpaid.
                    if (_paymentData.getLevel() == 2 && _paymentData.getRank() != 2) {

                        if (getCallback(WalletPaymentHandler.this) == null) return;

                        getCallback(WalletPaymentHandler.this).onPaymentCompleted(new PaymentResult.Success(true));

                    } else if (_paymentData.getLevel() == 2) {

                        if (getCallback(WalletPaymentHandler.this) == null) return;

                        getCallback(WalletPaymentHandler.this).onPaymentCompleted(new PaymentResult.Pending(false));

                    } else {

                        if (getCallback(WalletPaymentHandler.this) == null) return;

                        getCallback(WalletPaymentHandler.this).onPaymentCompleted(new PaymentResult.Unpaid(false));
                    }
                }
            });

        } catch (Exception e) {

            // Reached when something throws before the UI block is posted, for example a null
            // response; busy is cleared and the failure is reported on the calling thread, but the
            // dialog is not dismissed here.
            clearBusy();

            if (callback == null) return;

            callback.onPaymentCompleted(new PaymentResult.Failure(new PaymentResult.ErrorInfo(AppInitializer.INSTANCE.getLocalizedString(30771))));
        }
    }

    /**
     * Start a new payment cycle:
     * 1. Show loading dialog
     * 2. Call {@link RBRepo#createPayOrder} on a background thread
     * 3. Handle result via {@link #handleResult}
     */
    public final void startPayment(
            final Activity activity,
            final int channel,
            final int payType,
            final String orderNo
    ) {

        // Needs dialog to be non-null; pay builds it just before calling this.
        markBusy();

        dialog.show();

        // The create request runs off the calling thread; its reply goes to handleResult.
        new Thread(new PaymentStarter(this, payType, orderNo, activity)).start();
    }

    /* -------------------------------------------------------------------------- */
    /*  Nested classes                                                             */
    /* -------------------------------------------------------------------------- */

    /**
     * Background thread that creates a pay order via the API.
     */
    public static class PaymentStarter implements Runnable {

        public final WalletPaymentHandler owner;
        public final int payType;
        public final String orderNo;
        public final Activity activity;

        public PaymentStarter(WalletPaymentHandler owner, int payType, String orderNo, Activity activity) {
            this.owner = owner;
            this.payType = payType;
            this.orderNo = orderNo;
            this.activity = activity;
        }

        @Override
        public void run() {
            // StartCallback hands the reply to handleResult on whatever thread createPayOrder
            // calls it.
            RBRepo.INSTANCE.createPayOrder(payType, orderNo, (Function1) new StartCallback(this));
        }

        /**
         * Callback forwarding to the owner which handles UI and errors.
         */
        public static class StartCallback implements Function1<ResponseBean<ContentInfo>, Unit> {

            public final PaymentStarter owner;

            public StartCallback(PaymentStarter owner) {
                this.owner = owner;
            }

            @Override
            public Unit invoke(ResponseBean<ContentInfo> response) {
                // owner is the PaymentStarter, and its owner is the handler.
                owner.owner.handleResult(owner.activity, response);
                return null;
            }
        }
    }

    /**
     * Background thread that queries the server for order confirmation.
     */
    public static class QueryTask implements Runnable {

        public final WalletPaymentHandler owner;
        public final Activity activity;

        public QueryTask(WalletPaymentHandler owner, Activity activity) {
            this.owner = owner;
            this.activity = activity;
        }

        @Override
        public void run() {
            // pendingUrl is read when the thread runs, not when startQuery queued it.
            RBRepo.INSTANCE.confirmOrder(getPendingUrl(owner), (Function1) new QueryCallback(this));
        }

        /**
         * Callback forwarding to the owner for UI handling.
         */
        public static class QueryCallback implements Function1<ResponseBean<ContentInfo>, Unit> {

            public final QueryTask owner;

            public QueryCallback(QueryTask owner) {
                this.owner = owner;
            }

            @Override
            public Unit invoke(ResponseBean<ContentInfo> response) {
                owner.owner.handleQueryResult(owner.activity, response);
                return null;
            }
        }
    }

    /* -------------------------------------------------------------------------- */
    /*  Static helpers                                                             */
    /* -------------------------------------------------------------------------- */

    public static void resetBusy(WalletPaymentHandler o) {
        // Static forwarders to members of a given handler, one per member they reach.
        o.clearBusy();
    }

    public static PaymentProvider.PaymentCallback getCallback(WalletPaymentHandler o) {
        return o.callback;
    }

    public static String getPendingUrl(WalletPaymentHandler o) {
        return o.pendingUrl;
    }

    public static LoadingDialog getDialog(WalletPaymentHandler o) {
        return o.dialog;
    }

    public static void onPaymentResponse(WalletPaymentHandler o, Activity activity, ResponseBean<ContentInfo> response) {
        o.handleResult(activity, response);
    }

    public static void onQueryResponse(WalletPaymentHandler o, Activity activity, ResponseBean<ContentInfo> response) {
        o.handleQueryResult(activity, response);
    }
}
