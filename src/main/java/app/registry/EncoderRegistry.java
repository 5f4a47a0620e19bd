package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import load.DataEncoder;

/**
 * Holds data encoders in registration order and returns the first whose class is the requested
 * class or a supertype of it. Both methods synchronize on the registry.
 */
public class EncoderRegistry {
  public final List<Entry<?>> entries = new ArrayList<Entry<?>>();

  public synchronized <T> void register(@NonNull Class<T> dataClass, @NonNull DataEncoder<T> encoder) {
    entries.add(new Entry<>(dataClass, encoder));
  }

  public synchronized <T> DataEncoder<T> getEncoder(@NonNull Class<T> dataClass) {
    for (Entry<?> e : entries) {
      // The first match wins, so a broad type registered early hides narrower encoders added
      // later.
      if (e.handles(dataClass)) {
        @SuppressWarnings("unchecked")
        DataEncoder<T> result = (DataEncoder<T>) e.encoder;
        return result;
      }
    }
    // Null when no entry matches.
    return null;
  }

  public static final class Entry<T> {
    public final Class<T> type;
    public final DataEncoder<T> encoder;

    public Entry(@NonNull Class<T> type, @NonNull DataEncoder<T> encoder) {
      this.type = type;
      this.encoder = encoder;
    }

    public boolean handles(@NonNull Class<?> dataClass) {
      return type.isAssignableFrom(dataClass);
    }
  }
}
