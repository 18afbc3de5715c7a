/*
 * Binding whose objects come from a user Factory. The Factory is given the Factory's
 * ObjectCreator, so it can fetch its own dependencies. Without asSingleton, each get calls the
 * factory again.
 */
package com.galravex.factoria.internal.binding;

import com.galravex.factoria.api.Provider;
import com.galravex.factoria.api.conf.Factory;
import com.galravex.factoria.api.conf.ObjectCreator;
import com.galravex.factoria.internal.common.Key;
import com.galravex.factoria.internal.common.ObjectSpace;

public class FactoryBinding<T> extends AbstractSingletonBinding<T> {
	
	public FactoryBinding(final ObjectCreator objectCreator, ObjectSpace objectSpace, Key<T> key, final Factory<? extends T> factory) {
		super(objectSpace, key, new Provider<T>() {
			@Override
			public T get() {
				// Calls the factory again each time, unless the singleton wrapper already holds an
				// object for the key.
				return factory.create(objectCreator);
			}
		});
	}
	
}
