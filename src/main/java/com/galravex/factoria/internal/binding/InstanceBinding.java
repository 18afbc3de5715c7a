/*
 * Binding to one fixed object. Every provider it gives returns that same object, so it has no
 * singleton step.
 */
package com.galravex.factoria.internal.binding;

import com.galravex.factoria.api.Provider;
import com.galravex.factoria.internal.common.Key;

public class InstanceBinding<T> implements Binding<T> {
	private final Key<T> key;
	private final T instance;
	
	public InstanceBinding(Key<T> key, T instance) {
		this.key = key;
		this.instance = instance;
	}
	
	@Override
	public Key<T> getKey() {
		return key;
	}
	
	@Override
	public Provider<T> getProvider() {
		// A new Provider object on each call, but all of them return the same instance. That
		// instance may be null if null was bound.
		return new Provider<T>() {
			@Override
			public T get() {
				return instance;
			}
		};
	}

}
