/*
 * Caches lists of resource classes keyed by the data, resource and transcode class triple.
 * getResourceClasses borrows the pooled key from keyRef or makes one, looks it up under a lock on
 * the map, then returns the key to the pool; putResourceClasses stores under a new key.
 */
package app.registry;

import androidx.annotation.NonNull;

import cache.LookupMap;

import keys.ClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ResourceClassCache {
  public final AtomicReference<ClassKey> keyRef = new AtomicReference<ClassKey>();
  public final LookupMap<ClassKey, List<Class<?>>> cache =
      new LookupMap<ClassKey, List<Class<?>>>();

  public List<Class<?>> getResourceClasses(
      @NonNull Class<?> dataClass,
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass) {
    ClassKey key = keyRef.getAndSet(null);
    if (key == null) {
      key = new ClassKey(dataClass, resourceClass, transcodeClass);
    } else {
      key.set(dataClass, resourceClass, transcodeClass);
    }

    List<Class<?>> result;
    synchronized (cache) {
      result = cache.get(key);
    }
    // Returned only after the lookup so no other caller can change it mid-read; getAndSet(null)
    // gives it to one thread at a time.
    keyRef.set(key);
    return result;
  }

  public void putResourceClasses(
      @NonNull Class<?> dataClass,
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass,
      @NonNull List<Class<?>> resourceClasses) {
    synchronized (cache) {
      // A new key is used because the pooled one is reset on each lookup.
      cache.put(new ClassKey(dataClass, resourceClass, transcodeClass), resourceClasses);
    }
  }
}
