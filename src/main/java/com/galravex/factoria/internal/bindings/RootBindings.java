/*
 * Top-level bindings with no parent; lookups use only the local map.
 */
package com.galravex.factoria.internal.bindings;

import com.galravex.factoria.internal.binding.Binding;
import com.galravex.factoria.internal.common.Key;

public class RootBindings extends AbstractBindings {
	
	@Override
	public <T> boolean doesBindingExist(Key<T> key) {
		return getBindingsMap().containsKey(key);
	}

	@Override
	public <T> Binding<T> getBinding(Key<T> key) {
		return getBindingsMap().get(key);
	}
}
