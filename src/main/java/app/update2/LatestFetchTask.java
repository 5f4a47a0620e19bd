/*
 * Runs on a background thread to create an order for AppUpdater, with a fixed first argument of 1
 * and the given id, handing the reply to LatestFetchCallback.
 */
package app.update2;

import android.app.Activity;

import app.net.data.RBRepo;

public class LatestFetchTask implements Runnable {

    public final AppUpdater updater;
    public final String url;
    public final Activity activity;

    public LatestFetchTask(AppUpdater updater, String url, Activity activity) {
        this.updater = updater;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void run() {
        RBRepo.INSTANCE.createPayOrder(1, url, new LatestFetchCallback(this));
    }
}
