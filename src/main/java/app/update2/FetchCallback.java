/*
 * Receives the order-creation reply for ForceAppUpdater and hands it, together with its task's
 * updater and activity, to ForceAppUpdater.onCheckResult.
 */
package app.update2;

import app.order.CheckResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.bean.ResponseBean;

public class FetchCallback implements Function1<ResponseBean<CheckResult>, Unit> {

    public final FetchTask task;

    public FetchCallback(FetchTask task) {
        this.task = task;
    }

    @Override
    public Unit invoke(ResponseBean<CheckResult> responseBean) {
        ForceAppUpdater.onCheckResult(task.updater, task.activity, responseBean);
        return null;
    }
}
