package app.analytics;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@SuppressLint("DefaultLocale")
public class EventStorage {
    /**
     * Adds the event queue to stored events.
     */
    public synchronized static void persistQueue(Context ctx, EventQueue queue) {
        // Only pending events decide this. With zero pending, in-flight events are not written.
        if (queue.getPendingCount() <= 0) {
            return;
        }

        // Load the existing file, add events, 'n save.
        EventStore store = loadStore(ctx);
        // Stored order: previously stored events, then pending, then in-flight.
        store.addEvents(queue.getAllEvents());
        saveStore(ctx, store);
    }

    /*
     * Load the event storage model from disk.
     */
    public synchronized static EventStore loadStore(Context ctx) {

        // Read in persisted events, increment the snapshot counter, and return. The stored file
        // is deleted after reading.
        EventStore store = null;
        ObjectInputStream is = null;
        FileInputStream fis = null;
        try {
            is = new ObjectInputStream(new BufferedInputStream(
                    fis = ctx.openFileInput(
                            Strings.getAppId()
                    )
            ));
            store = (EventStore) is.readObject();
        } catch (FileNotFoundException ffne) {
            // this is okay, it just means no events showed up this session.
        } catch (Exception e) {
            // probably a serialization error of some sort.
            Logger.logError(Strings.getLogTag(), Strings.getString(7037), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // delete the file here for safety.
            try {
                // The file is deleted whether or not the read worked, so a corrupt or incompatible
                // file is discarded rather than read again.
                ctx.getFileStreamPath(Strings.getAppId()).delete();
                Logger.logWithTag(Strings.getLogTag(), Strings.getString(7031));
            } catch (Exception e) {
                Logger.logError(Strings.getLogTag(), Strings.getString(7017), e);
            }
        }

        // Unless we get the file was previously persisted, return an empty store for updating in-memory.
        if (store == null) {
            store = new EventStore();
        }

        // Runs on every load, including loads made by persistQueue and flush.
        store.incrementAll();
        Logger.logWithTag(Strings.getLogTag(), String.format(Strings.getString(7014),store.getEvents().size()));
        return store;
    }

    /**
     * Save store to disk.
     */
    public static void saveStore(Context ctx, EventStore store) {
        ObjectOutputStream os = null;
        try {
            Logger.logWithTag(Strings.getLogTag(), String.format(Strings.getString(7035),store.getEvents().size()));
            os = new ObjectOutputStream(
                    new BufferedOutputStream(
                            ctx.openFileOutput(
                                    Strings.getAppId(),
                                    Context.MODE_PRIVATE
                            )
                    )
            );
            
            os.writeObject(store);
        } catch (Throwable e) {
            Logger.logError(Strings.getLogTag(), Strings.getString(7051), e);
            try {
                // Since loadStore already removed the earlier file, a failed write leaves no
                // stored events on disk.
                ctx.getFileStreamPath(Strings.getAppId()).delete();
                Logger.logWithTag(Strings.getLogTag(), Strings.getString(7003));
            } catch (Exception fne) {
                // no-op, not sure what went wrong, but there's not much we can do about it.
            }
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
