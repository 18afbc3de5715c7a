/*
 * Binding that creates objects of a concrete class through its no-argument constructor. The base
 * provider passed to the superclass builds one new instance per call. It can be made a singleton
 * like any AbstractSingletonBinding.
 */
package com.galravex.factoria.internal.binding;

import com.galravex.factoria.api.Provider;
import com.galravex.factoria.internal.common.Key;
import com.galravex.factoria.internal.common.ObjectSpace;

public class ClassBinding<T> extends AbstractSingletonBinding<T> {
	
	public ClassBinding(ObjectSpace objectSpace, Key<T> key, Class<? extends T> type) {
		super(objectSpace, key, new Provider<T>() {
			@SuppressWarnings("unchecked")
			@Override
			public T get() {
				try {
					// Needs an accessible no-argument constructor. Any failure, such as an
					// abstract class or a throwing constructor, is wrapped in a plain
					// RuntimeException, not a FactoriaException.
					return (T) type.newInstance();
				} catch (Exception e) {
					throw new RuntimeException("Cannot instantiate object of class: " + type.getName(), e);
				}
			}
		});
	}
	
}
