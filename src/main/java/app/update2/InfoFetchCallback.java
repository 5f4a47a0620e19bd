/*
 * Passes the order-confirmation reply, with its task's updater and activity, to
 * AppUpdater.onDownloadResult, which decides the PayResult reported to the listener.
 */
package app.update2;

import app.model.ContentInfo;
import app.bean.ResponseBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InfoFetchCallback implements Function1<ResponseBean<ContentInfo>, Unit> {
    
    public final InfoFetchTask task;

    public InfoFetchCallback(InfoFetchTask task) {
        this.task = task;
    }

    @Override
    public Unit invoke(ResponseBean<ContentInfo> responseBean) {
        AppUpdater.onDownloadResult(task.updater, task.activity, responseBean);
        return null;
    }
}
