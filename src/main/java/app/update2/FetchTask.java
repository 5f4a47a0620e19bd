/*
 * Runs on a background thread to create an order for ForceAppUpdater, sending the stored id and
 * the updater's prompt type, and routes the reply through FetchCallback.
 */
package app.update2;

import android.app.Activity;

import app.net.data.RBRepo;

public class FetchTask implements Runnable {

    public final ForceAppUpdater updater;
    public final String url;
    public final Activity activity;

    public FetchTask(ForceAppUpdater updater, String url, Activity activity) {
        this.updater = updater;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void run() {
        RBRepo.INSTANCE.createCurrencyOrder(url, updater.getPromptType(), false, new FetchCallback(this));
    }
}
