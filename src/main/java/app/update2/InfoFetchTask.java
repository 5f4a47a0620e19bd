/*
 * Runs on a background thread and confirms the order code that the AppUpdater's url holds when run
 * starts, routing the reply through InfoFetchCallback.
 */
package app.update2;

import android.app.Activity;

import app.net.data.RBRepo;

public class InfoFetchTask implements Runnable {
    
    public final AppUpdater updater;
    public final Activity activity;

    public InfoFetchTask(AppUpdater updater, Activity activity) {
        this.updater = updater;
        this.activity = activity;
    }

    @Override
    public void run() {
        RBRepo.INSTANCE.confirmOrder(AppUpdater.getUrl(updater), new InfoFetchCallback(this));
    }
}
