/*
 * Bindings layered over a parent set. Lookups try the child's own map, then the parent.
 */
package com.galravex.factoria.internal.bindings;

import com.galravex.factoria.internal.binding.Binding;
import com.galravex.factoria.internal.common.Key;

public class ChildBindings extends AbstractBindings {
	private final Bindings parentBindings;
	
	public ChildBindings(Bindings parentBindings) {
		this.parentBindings = parentBindings;
	}

	@Override
	public <T> boolean doesBindingExist(Key<T> key) {
		// Because the parent is included, a child cannot redefine a key the parent binds.
		return parentBindings.doesBindingExist(key) || getBindingsMap().containsKey(key);
	}

	@Override
	public <T> Binding<T> getBinding(Key<T> key) {
		// A miss here falls back to the parent; the result is null only if neither has the key.
		Binding<T> binding = getBindingsMap().get(key);
		if (binding == null) {
			binding = parentBindings.getBinding(key);
		}
		return binding;
	}
}
