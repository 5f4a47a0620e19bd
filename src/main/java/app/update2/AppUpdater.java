/*
 * Runs a two-step order flow behind the PaymentChannel interface, as one lazily created shared
 * instance. pay() shows a loading dialog and creates an order on a background thread through
 * LatestFetchTask. The reply comes back through LatestFetchCallback into processCheckResult, which
 * may open the returned link and keep the order code in url. On each onResume, startCheck confirms
 * that code through InfoFetchTask and InfoFetchCallback, and processDownloadResult turns the reply
 * into a PayResult for the listener. The inProgress flag, dialog, listener, config and url are
 * shared across these threads and steps.
 */
package app.update2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.galsanex.services_wallet.core.PayResult;
import com.galsanex.services_wallet.core.PaymentChannel;

import app.bean.ResponseBean;
import app.config.AppConfig;
import app.model.ContentInfo;
import app.logger.Logger;
import app.net.data.RBRepo;
import app.storage2.AppInitializer;
import app.tracking.GameEvents;
import app.dialog.LoadingDialog;

import analytics.AdjustTracker;
import analytics.AppsFlyerTracker;
import analytics.EventDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AppUpdater implements PaymentChannel {

    /**
     * Set while an order request or confirmation is outstanding; while it is true, startCheck
     * returns early and pay rejects a new call.
     */
    public boolean inProgress = false;

    public static AppUpdater instance = null;

    /**
     * Callback from the latest accepted pay() call; each result path checks it for null before
     * reporting.
     */
    public PaymentChannel.Callback listener;

    public AppConfig config;

    public LoadingDialog dialog;

    /**
     * Order code taken from the creation reply; InfoFetchTask sends whatever this holds, which is
     * empty after reset or before any order is created.
     */
    public String url = "";

    /**
     * Hash of the activity the current dialog was built for; startCheck compares against it to
     * rebuild the dialog when a different activity resumes.
     */
    public int activityHash = 0;

    /**
     * The value -1 means there is no content action to log; processDownloadResult logs any other
     * value once and then puts -1 back.
     */
    public int pendingCode = -1;

    /**
     * Static bridges like this one let the task and callback classes reach the private handlers
     * and fields from their own threads.
     */
    public static void onCheckResult(AppUpdater updater, Activity activity, ResponseBean responseBean) {
        updater.processCheckResult(activity, responseBean);
    }

    public static String getUrl(AppUpdater updater) {
        return updater.url;
    }

    public static void onDownloadResult(AppUpdater updater, Activity activity, ResponseBean responseBean) {
        updater.processDownloadResult(activity, responseBean);
    }

    public static LoadingDialog getDialog(AppUpdater updater) {
        return updater.dialog;
    }

    public static void resetProgress(AppUpdater updater) {
        updater.clearInProgress();
    }

    public static PaymentChannel.Callback getListener(AppUpdater updater) {
        return updater.listener;
    }

    /**
     * Double-checked creation: the first test skips the lock once the instance exists, and the
     * second test inside the lock stops two racing threads from each building one.
     */
    public static AppUpdater getInstance() {
        if (instance == null)
            synchronized (AppUpdater.class) {
                if (instance == null)
                    instance = new AppUpdater();
            }
        return instance;
    }

    private void createDialog(Activity activity) {
        activityHash = activity.hashCode();
        dialog = LoadingDialog.create(activity, AppInitializer.INSTANCE.getLocalizedString(60171));
    }

    @Override
    public void onNewIntent(@NonNull Activity activity, Intent intent) {
    }

    private void clearInProgress() {
        inProgress = false;
    }

    private void markInProgress() {
        inProgress = true;
    }

    /**
     * Needs dialog to be non-null, which pay ensures by calling createDialog first; the network
     * call runs on a new thread so the UI thread stays free while the dialog shows.
     */
    public final void startDownload(Activity activity, String payId) {
        markInProgress();
        dialog.show();
        new Thread(new LatestFetchTask(this, payId, activity)).start();
    }

    /**
     * Handles the order-creation reply. An unsuccessful reply, or one with null data, clears the
     * flag and falls through to a Failure report. A reply whose level is 2 or whose rank is 1 also
     * falls through, without clearing the flag here. Any other reply keeps the code in url, opens
     * its summary as a link and returns, leaving the dialog up for the confirmation step.
     */
    private void processCheckResult(Activity activity, ResponseBean<ContentInfo> payInfoBean) {
        if (!payInfoBean.getSuccess()) {
            clearInProgress();
            EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30186));
        } else {
            if (payInfoBean.getData() == null) {
                clearInProgress();
            } else {
                EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30185));
                // 打开网页
                ContentInfo info = payInfoBean.getData();
                // Example: level 1 with rank 0 opens the link; level 2 with any rank, or rank 1
                // with any level, skips it.
                if (info.getLevel() != 2 && info.getRank() != 1) {
                    url = info.getCode();
                    String remark = info.getSummary();
                    String browserAction = "android.intent.action.VIEW";
                    Intent i = new Intent();
                    // NEW_TASK lets the viewer start as its own task; if no app handles the link,
                    // startActivity throws and the catch clears the flag and logs the exception
                    // instead.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse(remark));
                    i.setAction(browserAction);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    try {
                        EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30187));
                        activity.startActivity(i);
                        clearInProgress();
                    } catch (Exception e) {
                        clearInProgress();
                        Logger.INSTANCE.logException(e);
                    }
                    // Returning here skips dismissAndNotify, so the listener hears nothing until
                    // the confirmation step runs on resume.
                    return;
                }
            }
        }
        dismissAndNotify(activity, listener);
    }

    /**
     * Posts to the UI thread because the dialog has to be touched there; the listener gets a
     * Failure with an empty reason only when a dialog exists.
     */
    private void dismissAndNotify(Activity activity, PaymentChannel.Callback listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onResult(new PayResult.Failure(new PayResult.Reason("")));
                    }
                }
            }
        });
    }

    /**
     * Called on every resume; the inProgress guard stops a second confirmation while one is
     * running or while an order is still being created.
     */
    private void startCheck(Activity activity) {
        if (inProgress)
            return;
        // Compares activity hashes so that the dialog is rebuilt against the resumed activity
        // rather than an earlier one.
        if (activity.hashCode() != activityHash)
            createDialog(activity);
        markInProgress();
        dialog.setMessage(AppInitializer.INSTANCE.getLocalizedString(60172));
        dialog.show();
        EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30188));
        new Thread(new InfoFetchTask(this, activity)).start();
    }

    /**
     * Handles the confirmation reply on the callback's thread. Only data with level 2 and a rank
     * other than 2 counts as paid: it is sent to both trackers, user detail is refreshed and any
     * pending content action is logged. Each path that throws nothing then posts to the UI thread
     * to dismiss the dialog, clear the flag and report.
     */
    private void processDownloadResult(Activity activity, ResponseBean<ContentInfo> resultBean) {
        try {
            // Marks the updater busy again, so a resume during this handling cannot start another
            // confirmation before the UI-thread step clears the flag.
            markInProgress();
            ContentInfo respSchedule = resultBean.getData();
            if (respSchedule == null || respSchedule.getLevel() != 2 || respSchedule.getRank() == 2) {
                EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30189));
            } else {
                EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30190));
                // 打点
                try {
                    // Each tracker call has its own try, so a failure in one neither skips the
                    // other nor stops the result report below.
                    AppsFlyerTracker.trackPurchase(activity, config == null ? "" : config.productId, respSchedule.getLabel(), respSchedule.getScore());
                } catch (Exception e) {
                    Logger.INSTANCE.logException(e);
                }
                try {
                    AdjustTracker.trackSubscription(activity, config == null ? "" : config.productId, respSchedule.getLabel(), respSchedule.getScore());
                } catch (Exception e) {
                    Logger.INSTANCE.logException(e);
                }
                RBRepo.INSTANCE.fetchAndSaveUserDetail(new Function1<ResponseBean<Boolean>, Unit>() {
                    @Override
                    public Unit invoke(ResponseBean<Boolean> responseBean) {
                        if (responseBean.getData() == null) {
                            EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30192));
                        } else
                            EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30191));
                        return null;
                    }
                });
                try {
                    if (pendingCode != -1) {
                        GameEvents.INSTANCE.logContentAction(activity, config == null ? "" : config.productId, pendingCode, System.currentTimeMillis());
                        pendingCode = -1;
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.logException(e);
                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    resetProgress(AppUpdater.this);
                    // Result mapping, traced: null data gives Unpaid; level 2 with rank 1 gives
                    // Success; level 2 with rank 2 gives Unconfirmed; level 3 with any rank gives
                    // Unpaid.
                    ContentInfo respSchedule = resultBean.getData();
                    if (respSchedule == null) {
                        if (listener != null) {
                            listener.onResult(new PayResult.Unpaid(false));
                        }
                        return;
                    }
                    if (respSchedule.getLevel() == 2 && respSchedule.getRank() != 2) {
                        if (listener != null) {
                            listener.onResult(new PayResult.Success(true));
                        }
                    } else if (respSchedule.getLevel() == 2) {
                        if (listener != null) {
                            listener.onResult(new PayResult.Unconfirmed(false));
                        }
                    } else {
                        if (listener != null) {
                            listener.onResult(new PayResult.Unpaid(false));
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Reached when anything before the post throws, for example a null bean; the listener
            // is then called on this thread rather than the UI thread.
            clearInProgress();
            if (listener != null) {
                listener.onResult(new PayResult.Failure(new PayResult.Reason(AppInitializer.INSTANCE.getLocalizedString(30771))));
            }
        }
    }

    /**
     * Clears the stored order code and the flag so that a new pay call does not confirm the
     * previous order.
     */
    private void reset() {
        url = "";
        clearInProgress();
    }

    @Override
    public void onResume(@NonNull Activity activity) {
        startCheck(activity);
    }

    @Override
    public void pay(@NonNull Activity activity, @NonNull AppConfig config, @NonNull PaymentChannel.Callback listener) {
        // Refuses a new payment while a dialog is showing or a request is outstanding; the Failure
        // goes to the listener of the earlier call, because the new one is not stored yet.
        if ((dialog != null && dialog.isShowing()) || inProgress) {
            if (this.listener != null)
                this.listener.onResult(new PayResult.Failure(new PayResult.Reason(AppInitializer.INSTANCE.getLocalizedString(30771))));
            return;
        }
        EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30184));
        this.listener = listener;
        this.config = config;
        try {
            // reset and createDialog must run before startDownload, which shows the dialog; an
            // exception in this block is only printed, and the new listener hears nothing.
            reset();
            createDialog(activity);
            startDownload(activity, this.config.payId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
