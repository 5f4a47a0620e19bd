/*
 * Groups resource loaders into named buckets and answers queries by walking buckets in
 * bucketOrder, then each bucket's entries in list order. getLoaders returns every matching loader
 * in that order, and getResourceClasses the distinct resource classes of those matches. The
 * registry's methods synchronize on it, and getOrCreateBucket keeps bucketOrder and
 * loadersByBucket in step.
 */
package app.registry;

import load.ResourceLoader;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoaderRegistry {
  public final List<String> bucketOrder = new ArrayList<String>();
  public final Map<String, List<Entry<?, ?>>> loadersByBucket = new HashMap<String, List<Entry<?, ?>>>();

  public synchronized <T, R> void register(
      @NonNull String bucket,
      @NonNull ResourceLoader<T, R> loader,
      @NonNull Class<T> dataClass,
      @NonNull Class<R> resourceClass) {
    List<Entry<?, ?>> list = getOrCreateBucket(bucket);
    list.add(new Entry<>(dataClass, resourceClass, loader));
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized <T, R> List<ResourceLoader<T, R>> getLoaders(
      @NonNull Class<T> dataClass,
      @NonNull Class<R> resourceClass) {
    List<ResourceLoader<T, R>> loaders = new ArrayList<ResourceLoader<T, R>>();
    for (String bucket : bucketOrder) {
      List<Entry<?, ?>> entries = loadersByBucket.get(bucket);
      // setBucketOrder can name a bucket that has no entries, so names missing from the map are
      // skipped.
      if (entries == null) {
        continue;
			}
			for (Entry<?, ?> e : entries) {
				if (e.handles(dataClass, resourceClass)) {
					// The cast relies on handles having matched both class arguments.
					loaders.add((ResourceLoader<T, R>) e.loader);
        }
      }
    }
    return loaders;
  }

  @NonNull
  public final synchronized List<Entry<?, ?>> getOrCreateBucket(@NonNull String bucket) {
    // New buckets go to the end of the order; a bucket seen before keeps its position.
    if (!bucketOrder.contains(bucket)) {
      bucketOrder.add(bucket);
			}
			
		List<Entry<?, ?>> list = loadersByBucket.get(bucket);
		if (list == null) {
			list = new ArrayList<Entry<?, ?>>();
			loadersByBucket.put(bucket, list);
		}
    return list;
  }

  @SuppressWarnings("unchecked")
	@NonNull
  public synchronized <T, R> List<Class<R>> getResourceClasses(
      @NonNull Class<T> dataClass,
      @NonNull Class<R> resourceClass) {
    List<Class<R>> classes = new ArrayList<Class<R>>();
    for (String bucket : bucketOrder) {
      List<Entry<?, ?>> entries = loadersByBucket.get(bucket);
      if (entries == null) {
        continue;
			}
			for (Entry<?, ?> e : entries) {
        if (e.handles(dataClass, resourceClass)) {
					// Duplicates are dropped; a class keeps the position of its first match.
					if (!classes.contains(e.resourceClass)) {
						classes.add((Class<R>) e.resourceClass);
					}
				}
      }
    }
    return classes;
  }

  public synchronized <T, R> void registerFirst(
      @NonNull String bucket,
      @NonNull ResourceLoader<T, R> loader,
      @NonNull Class<T> dataClass,
      @NonNull Class<R> resourceClass) {
    List<Entry<?, ?>> list = getOrCreateBucket(bucket);
    // Index 0 puts this loader ahead of earlier ones in its own bucket, but still after every
    // bucket ordered before it.
    list.add(0, new Entry<>(dataClass, resourceClass, loader));
  }

  // Listed buckets come first, in the given order; buckets not listed keep their old order after them.
  public synchronized void setBucketOrder(@NonNull List<String> buckets) {
    // For old order [a, b, c] and argument [c, x], the result is [c, x, a, b].
    List<String> previous = new ArrayList<String>(bucketOrder);
    bucketOrder.clear();
    for (String bucket : buckets) {
      bucketOrder.add(bucket);
		}
			
		for (String bucket : previous) {
			if (!buckets.contains(bucket)) {
				bucketOrder.add(bucket);
			}
		}
	}

	public static class Entry<T, R> {
		public final Class<T> dataClass;
		public final Class<R> resourceClass;
		public final ResourceLoader<T, R> loader;

		public Entry(@NonNull Class<T> dataClass,
				@NonNull Class<R> resourceClass,
				ResourceLoader<T, R> loader) {
			this.dataClass = dataClass;
			this.resourceClass = resourceClass;
			this.loader = loader;
		}

		public boolean handles(@NonNull Class<?> dataClass,
				@NonNull Class<?> resourceClass) {
			// The two checks run in opposite directions: an entry for (Object, String) handles a
			// request for (Integer, CharSequence), since Integer is an Object and String is a
			// CharSequence.
			return this.dataClass.isAssignableFrom(dataClass)
					&& resourceClass.isAssignableFrom(this.resourceClass);
		}
  }
}
