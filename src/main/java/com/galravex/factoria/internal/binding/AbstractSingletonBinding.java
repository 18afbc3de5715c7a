/*
 * Base for bindings that can switch from returning a fresh object per call to sharing one object
 * per key. The subclass supplies baseProvider, which always creates a new object. getProvider
 * builds the real provider lazily and caches it: either baseProvider itself or a wrapper that
 * checks the ObjectSpace before creating. setAsSingleton clears that cache, so the next
 * getProvider call rebuilds it in singleton form.
 */
package com.galravex.factoria.internal.binding;

import com.galravex.factoria.api.Provider;
import com.galravex.factoria.internal.common.Key;
import com.galravex.factoria.internal.common.ObjectSpace;

public class AbstractSingletonBinding<T> implements SingletonBinding<T> {
	private final ObjectSpace objectSpace;
	private final Key<T> key;
	private final Provider<T> baseProvider;
	private Provider<T> provider = null;
	private boolean isSingleton = false;
	
	AbstractSingletonBinding(ObjectSpace objectSpace, Key<T> key, Provider<T> baseProvider) {
		this.objectSpace = objectSpace;
		this.key = key;
		this.baseProvider = baseProvider;
	}
	
	@Override
	public synchronized void setAsSingleton() {
		if (!isSingleton) {
			isSingleton = true;
			// Clearing the cache makes the next getProvider pick the singleton wrapper. Providers
			// already handed out keep creating new objects.
			provider = null;
		}
	}
	
	@Override
	public Key<T> getKey() {
		return key;
	}

	@Override
	public Provider<T> getProvider() {
		// Cached after the first call; the check is repeated under the lock so two threads build
		// it only once.
		if (provider == null) {
			synchronized(this) {
				if (provider == null) {
					provider = isSingleton ? createSingletonProvider() : baseProvider;
				}
			}
		}
		return provider;
	}
	
	private Provider<T> createSingletonProvider() {
		return new Provider<T>() {
			@Override
			public T get() {
				// Objects live in the shared ObjectSpace under this key, not in the provider, so
				// every provider for the key sees the same object.
				T object = objectSpace.get(key);
				if (object == null) {
					T newObject = baseProvider.get();
					// Two threads may both create an object; the value storeIfNotExist returns is
					// the one used, so the extra object is dropped.
					object = objectSpace.storeIfNotExist(key, newObject);
				}
				return object;
			}
		};
	}

}
