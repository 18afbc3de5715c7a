/*
 * Holds bindings in a map keyed by Key and rejects a second binding for a key. Subclasses decide
 * how existence checks and lookups also reach a parent.
 */
package com.galravex.factoria.internal.bindings;

import com.galravex.factoria.api.FactoriaException;
import com.galravex.factoria.internal.binding.Binding;
import com.galravex.factoria.internal.common.Key;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractBindings implements ModifiableBindings {
	private final Map<Key, Binding> bindingsMap = new HashMap<Key, Binding>();
	
	@Override
	public synchronized <T> void putBinding(Binding<T> binding) {
		// Uses the subclass's doesBindingExist, so for a child a key bound in the parent is also
		// refused.
		if (doesBindingExist(binding.getKey())) {
			throw new FactoriaException("Binding to: " + binding.getKey() + " has been already defined");
		}
		bindingsMap.put(binding.getKey(), binding);
	}
	
	protected Map<Key, Binding> getBindingsMap() {
		return bindingsMap;
	}
	
}
