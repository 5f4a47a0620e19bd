package billing2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.table.Table;
import app.table.TableLoader;
import reporting.CrashReporter;
import android.text.TextUtils;

/**
 * Shared logger, configured messages and connection states for the billing platform.
 */

public class BillingSupport {

  /**
   * Stays null until init loads a non-empty config, and getMessage returns "" meanwhile.
   */
  public static Table config = null;
  public static CrashReporter logger = CrashReporter.withTag("");

  /**
   * Values stored in BillingManager.state: 0 disconnected, 1 connecting, 2 connected.
   */
  public static int stateDisconnected() {
    return 0;
  }

  public static int stateConnecting() {
    return 1;
  }

  public static int stateConnected() {
    return 2;
  }

  public static CrashReporter getLogger() {
    return logger;
  }

  /**
   * Get message from the loaded config.
   *
   * @param resId the message index
   * @return the message, or an empty string when no config is loaded
   */
  public static @NonNull String getMessage(int resId) {
    if (config == null || config.isEmpty()) {
      return "";
    }

    return config.getMessage(resId);
  }

  /**
   * Initialize the billing supporter.
   *
   * @param context the context
   * @param authCode the key passed to the config loader
   */
  public static void init(@NonNull Context context, String authCode) {
    // An empty auth code leaves the config and logger unchanged.
    if (TextUtils.isEmpty(authCode)) {
      return;
    }

    config = TableLoader.getInstance().load(context, authCode);
    if (config == null || config.isEmpty()) {
      return;
    }

    // The logger is replaced only after a non-empty config loads. Message 0 is its name and
    // message 1 is logged at startup.
    logger = CrashReporter.withTag(getMessage(0));
    logger.info(getMessage(1));
  }
}
