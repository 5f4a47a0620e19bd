/*
 * Keeps resource writers in an ordered list and returns the first whose registered class is the
 * requested class or a supertype of it. register appends and registerFirst inserts at the front,
 * so a writer added with registerFirst wins over every one already present.
 */
package app.registry;

import load.ResourceWriter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ResourceEncoderRegistry {
  public final List<Entry<?>> entries = new ArrayList<Entry<?>>();

  public synchronized <Z> void register(
      @NonNull Class<Z> resourceClass,
      @NonNull ResourceWriter<Z> encoder) {
    entries.add(new Entry<>(resourceClass, encoder));
  }

  @SuppressWarnings("unchecked")
  public synchronized <Z> ResourceWriter<Z> get(@NonNull Class<Z> resourceClass) {
    int size = entries.size();
    for (int i = 0; i < size; i++) {
      Entry<?> e = entries.get(i);
      // Earlier entries win, so order decides between a broad and a narrow writer that both match.
      if (e.handles(resourceClass)) {
        return (ResourceWriter<Z>) e.encoder;
      }
    }
    // Null when no writer matches.
    return null;
  }

  public synchronized <Z> void registerFirst(
      @NonNull Class<Z> resourceClass,
      @NonNull ResourceWriter<Z> encoder) {
    entries.add(0, new Entry<>(resourceClass, encoder));
  }

  public static final class Entry<T> {
    public final Class<T> type;
    public final ResourceWriter<T> encoder;

    public Entry(@NonNull Class<T> type, @NonNull ResourceWriter<T> encoder) {
      this.type = type;
      this.encoder = encoder;
    }

    public boolean handles(@NonNull Class<?> candidate) {
      return type.isAssignableFrom(candidate);
    }
  }
}
