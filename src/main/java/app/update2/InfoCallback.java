/*
 * Passes the order-query reply for ForceAppUpdater, together with its task's updater and activity,
 * to ForceAppUpdater.onDownloadResult, which decides the reported outcome.
 */
package app.update2;

import app.order.CheckResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.bean.ResponseBean;

public class InfoCallback implements Function1<ResponseBean<CheckResponse>, Unit> {

    public final InfoTask task;

    public InfoCallback(InfoTask task) {
        this.task = task;
    }

    @Override
    public Unit invoke(ResponseBean<CheckResponse> responseBean) {
        ForceAppUpdater.onDownloadResult(task.updater, task.activity, responseBean);
        return null;
    }
}
