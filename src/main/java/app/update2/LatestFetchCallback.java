/*
 * Passes the order-creation reply, with its task's updater and activity, to
 * AppUpdater.onCheckResult, which may open the returned link and store the order code.
 */
package app.update2;

import app.model.ContentInfo;
import app.bean.ResponseBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LatestFetchCallback implements Function1<ResponseBean<ContentInfo>, Unit> {

    public final LatestFetchTask task;

    public LatestFetchCallback(LatestFetchTask task) {
        this.task = task;
    }

    @Override
    public Unit invoke(ResponseBean<ContentInfo> responseBean) {
        AppUpdater.onCheckResult(task.updater, task.activity, responseBean);
        return null;
    }
}
