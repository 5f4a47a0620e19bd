/*
 * Runs the same two-step order flow as AppUpdater through a separate shared instance, but with
 * replies wrapped so that their fields are read through getInfo(). pay() builds the dialog and
 * creates an order on a background thread through FetchTask and FetchCallback, landing in
 * processCheckResult, which may open the returned link and keep its code in url. Each onResume
 * runs startCheck, which queries that code through InfoTask and InfoCallback into
 * processDownloadResult. A paid reply updates the trackers, user detail and account values, and
 * the listener then gets its PayResult on the UI thread.
 */
package app.update2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.galsanex.services_wallet.core.PayResult;
import com.galsanex.services_wallet.core.PaymentChannel;

import app.api.TimeResponse;
import app.bean.ResponseBean;
import app.config.AppConfig;
import app.logger.Logger;
import app.net.data.RBRepo;
import app.order.CheckResponse;
import app.order.CheckResult;
import app.storage2.AppInitializer;
import xproperty.UserPropertyManager;
import app.dialog.LoadingDialog;

import analytics.AdjustTracker;
import analytics.AppsFlyerTracker;
import analytics.EventDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ForceAppUpdater implements PaymentChannel {

    /**
     * Set while an order request or query is outstanding; startCheck returns early and pay rejects
     * new calls while it is true.
     */
    public boolean inProgress = false;

    public static ForceAppUpdater instance = null;

    public PaymentChannel.Callback listener;

    public AppConfig config;

    public LoadingDialog dialog;

    /**
     * Order code from the creation reply; InfoTask queries whatever this holds, which is empty
     * after reset.
     */
    public String url = "";

    /**
     * Hash of the activity the dialog was built for; a resume from a different activity makes
     * startCheck rebuild the dialog.
     */
    public int activityHash = 0;

    /**
     * Starts at 2; pay overwrites it with 1, or with the mode of a ModeConfig, and passes it to
     * startDownload as promptType.
     */
    public int pendingCode = 2;

    /**
     * Static bridges like this one let the task and callback classes reach the private handlers
     * and fields from their background threads.
     */
    public static void onCheckResult(ForceAppUpdater updater, Activity activity, ResponseBean responseBean) {
        updater.processCheckResult(activity, responseBean);
    }

    public static String getUrl(ForceAppUpdater updater) {
        return updater.url;
    }

    public static void onDownloadResult(ForceAppUpdater updater, Activity activity, ResponseBean responseBean) {
        updater.processDownloadResult(activity, responseBean);
    }

    public static LoadingDialog getDialog(ForceAppUpdater updater) {
        return updater.dialog;
    }

    public static void resetProgress(ForceAppUpdater updater) {
        updater.clearInProgress();
    }

    public static PaymentChannel.Callback getListener(ForceAppUpdater updater) {
        return updater.listener;
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two racing threads from each building one.
     */
    public static ForceAppUpdater getInstance() {
        if (instance == null)
            synchronized (ForceAppUpdater.class) {
                if (instance == null)
                    instance = new ForceAppUpdater();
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
     * promptType is taken in but not used here, since FetchTask gets the type from
     * getPromptType(); dialog must already exist, which pay ensures.
     */
    public final void startDownload(Activity activity, String payId, int promptType) {
        markInProgress();
        dialog.show();
        new Thread(new FetchTask(this, payId, activity)).start();
    }

    /**
     * Same branching as AppUpdater's handler, with every field read through getInfo(). A failed or
     * empty reply clears the flag and reports Failure; level 2 or rank 1 reports Failure and
     * leaves the flag as it is; anything else opens the summary link and keeps the code in url.
     */
    private void processCheckResult(Activity activity, ResponseBean<CheckResult> payInfoBean) {
        if (!payInfoBean.getSuccess()) {
            clearInProgress();
            EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30186));
        } else {
            if (payInfoBean.getData() == null) {
                clearInProgress();
            } else {
                EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30185));
                // 打开网页
                CheckResult info = payInfoBean.getData();
                // Example: level 0 with rank 3 opens the link; level 2 with rank 0 reports
                // Failure.
                if (info.getInfo().getLevel() != 2 && info.getInfo().getRank() != 1) {
                    url = info.getInfo().getCode();
                    String remark = info.getInfo().getSummary();
                    String browserAction = "android.intent.action.VIEW";
                    Intent i = new Intent();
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
                    // Skips dismissAndNotify, so the dialog stays up and the outcome is reported
                    // only by the query that runs on resume.
                    return;
                }
            }
        }
        dismissAndNotify(activity, listener);
    }

    /**
     * Runs on the UI thread so the dialog can be dismissed there; the listener gets a Failure with
     * an empty reason only when a dialog exists.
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
     * The inProgress guard keeps repeated resumes from starting overlapping queries.
     */
    private void startCheck(Activity activity) {
        if (inProgress)
            return;
        if (activity.hashCode() != activityHash)
            createDialog(activity);
        markInProgress();
        dialog.setMessage(AppInitializer.INSTANCE.getLocalizedString(60172));
        dialog.show();
        EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30188));
        new Thread(new InfoTask(this, activity)).start();
    }

    /**
     * A reply counts as paid only when its data is non-null and its info has level 2 and a rank
     * other than 2. Only then are revenue and purchase events sent, user detail refreshed with a
     * callback that ignores its reply, and account status fetched. Every path that throws nothing
     * then reports on the UI thread.
     */
    private void processDownloadResult(Activity activity, ResponseBean<CheckResponse> resultBean) {
        try {
            markInProgress();
            CheckResponse respSchedule = resultBean.getData();
            if (respSchedule == null || respSchedule.getInfo().getLevel() != 2 || respSchedule.getInfo().getRank() == 2) {
                EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30189));
            } else {
                EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30190));
                // 打点
                try {
                    // Each tracker call is wrapped on its own, so one failing does not skip the
                    // other or the result report.
                    AppsFlyerTracker.trackRevenue(activity, config == null ? "" : config.productId, respSchedule.getInfo().getLabel(), respSchedule.getInfo().getScore());
                } catch (Exception e) {
                    Logger.INSTANCE.logException(e);
                }
                try {
                    AdjustTracker.trackPurchase(activity, config == null ? "" : config.productId, respSchedule.getInfo().getLabel(), respSchedule.getInfo().getScore());
                } catch (Exception e) {
                    Logger.INSTANCE.logException(e);
                }
                // 拉一把
                RBRepo.INSTANCE.fetchAndSaveUserDetail(new Function1<ResponseBean<Boolean>, Unit>() {
                    @Override
                    public Unit invoke(ResponseBean<Boolean> responseBean) {
                        return null;
                    }
                });
                // On a successful status reply with data, the deadline is stored as diamonds and
                // the server time as points; an unsuccessful or null reply changes nothing and
                // logs nothing.
                RBRepo.INSTANCE.fetchAccountStatus(new Function1<ResponseBean<TimeResponse>, Unit>() {
                    @Override
                    public Unit invoke(ResponseBean<TimeResponse> responseBean) {
                        if (responseBean != null && responseBean.getSuccess()) {
                            if (responseBean.getData() != null) {
                                UserPropertyManager.Companion.getInstance().setDiamonds(responseBean.getData().getDeadline());
                                UserPropertyManager.Companion.getInstance().setPoints(responseBean.getData().getServerTime());
                            }
                            if (responseBean.getData() == null) {
                                EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30210));
                            } else
                                EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30209));
                        }
                        return null;
                    }
                });
            }
            // Dialog dismissal and the listener call are posted to the UI thread because this
            // handler runs on the callback's thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    resetProgress(ForceAppUpdater.this);
                    // Mapping, traced: null data gives Unpaid; level 2 with rank 0 gives Success;
                    // level 2 with rank 2 gives Unconfirmed; level 1 with any rank gives Unpaid.
                    CheckResponse respSchedule = resultBean.getData();
                    if (respSchedule == null) {
                        if (listener != null) {
                            listener.onResult(new PayResult.Unpaid(false));
                        }
                        return;
                    }
                    if (respSchedule.getInfo().getLevel() == 2 && respSchedule.getInfo().getRank() != 2) {
                        if (listener != null) {
                            listener.onResult(new PayResult.Success(true));
                        }
                    } else if (respSchedule.getInfo().getLevel() == 2) {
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
            // Reached when anything before the post throws; the flag is cleared and the listener
            // is called directly on this thread.
            clearInProgress();
            if (listener != null) {
                listener.onResult(new PayResult.Failure(new PayResult.Reason(AppInitializer.INSTANCE.getLocalizedString(30771))));
            }
        }
    }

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
        // Rejects a new payment while the dialog is up or a request is running; the Failure goes
        // to the listener stored by the earlier call.
        if ((dialog != null && dialog.isShowing()) || inProgress) {
            if (this.listener != null)
                this.listener.onResult(new PayResult.Failure(new PayResult.Reason(AppInitializer.INSTANCE.getLocalizedString(30771))));
            return;
        }
        EventDispatcher.logEventWithName(activity, AppInitializer.INSTANCE.getLocalizedString(30184));
        this.listener = listener;
        this.config = config;
        // A plain AppConfig gets code 1; a ModeConfig supplies its own mode, so ModeConfig.create
        // with mode 3 gives 3.
        this.pendingCode = 1;
        if (config instanceof ModeConfig) {
            pendingCode = ((ModeConfig) config).mode;
        }
        try {
            // reset clears the old code and flag before createDialog and startDownload; exceptions
            // here are only printed, and the listener is not told.
            reset();
            createDialog(activity);
            startDownload(activity, this.config.payId, pendingCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Fixed at 1 and read by FetchTask when it creates the order, whatever pendingCode holds.
     */
    public int getPromptType() {
        return 1;
    }
}
