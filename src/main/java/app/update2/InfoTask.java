/*
 * Runs on a background thread and queries the order code that the ForceAppUpdater's url holds when
 * run starts, routing the reply through InfoCallback.
 */
package app.update2;

import android.app.Activity;

import app.net.data.RBRepo;

public class InfoTask implements Runnable {

    public final ForceAppUpdater updater;
    public final Activity activity;

    public InfoTask(ForceAppUpdater updater, Activity activity) {
        this.updater = updater;
        this.activity = activity;
    }

    @Override
    public void run() {
        RBRepo.INSTANCE.queryOrder(ForceAppUpdater.getUrl(updater), new InfoCallback(this));
    }
}
