/*
 * Caches DecodeRoute lookups keyed by the data, resource and transcode class triple. Lookups
 * borrow one pooled ClassKey from keyRef and give it back afterwards, while stores always build a
 * new key. A null route is stored as the shared EMPTY route, which isEmptyPath recognises.
 */
package app.registry;

import cache.LookupMap;

import engine.DecodeRoute;
import engine.DecodeStep;

import keys.ClassKey;

import transcode.DefaultTranscoder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class DecodePathCache {
  // Stored for class combinations that have no usable decode path.
  public static final DecodeRoute<?, ?, ?> EMPTY;

  public final LookupMap<ClassKey, DecodeRoute<?, ?, ?>> cache =
      new LookupMap<ClassKey, DecodeRoute<?, ?, ?>>();
  public final AtomicReference<ClassKey> keyRef = new AtomicReference<ClassKey>();

  static {
    // EMPTY is an Object-to-Object route with a single step that itself has no sub-steps and a
    // DefaultTranscoder.
    List<DecodeStep> steps = Collections.emptyList();
    DecodeStep step = new DecodeStep<>(Object.class, Object.class, Object.class, steps,
        new DefaultTranscoder<>(), null);
    List<DecodeStep> emptySteps = Collections.singletonList(step);
    EMPTY = new DecodeRoute<>(Object.class, Object.class, Object.class, emptySteps, null);
  }

  @SuppressWarnings("unchecked")
  public <Data, TResource, Transcode> DecodeRoute<Data, TResource, Transcode> getDecodePath(
			Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
		ClassKey key = acquireKey(dataClass, resourceClass, transcodeClass);
		DecodeRoute<?, ?, ?> result;
		// The same lock guards putDecodePath, so reads and writes of the map never overlap.
		synchronized (cache) {
			result = cache.get(key);
		}
		// The key goes back to the pool only after the lookup is done; getAndSet(null) in
		// acquireKey means two threads never hold the pooled key at once.
		keyRef.set(key);
		// The cast holds only if the route stored for this key has matching type parameters.
		return (DecodeRoute<Data, TResource, Transcode>) result;
  }

  // Reuses the pooled key when one is free, otherwise creates a new one.
  public final ClassKey acquireKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
    ClassKey key = keyRef.getAndSet(null);
    if (key == null) {
      key = new ClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }

  public boolean isEmptyPath(DecodeRoute<?, ?, ?> path) {
    return EMPTY.equals(path);
  }

  public void putDecodePath(
      Class<?> dataClass,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      DecodeRoute<?, ?, ?> decodePath) {
    synchronized (cache) {
      // A new key is needed here because the pooled key is reset on every lookup and would change
      // a stored entry.
      cache.put(
          new ClassKey(dataClass, resourceClass, transcodeClass),
          decodePath == null ? EMPTY : decodePath);
    }
  }
}
