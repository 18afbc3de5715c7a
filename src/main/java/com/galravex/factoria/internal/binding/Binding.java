package com.galravex.factoria.internal.binding;

import com.galravex.factoria.api.Provider;
import com.galravex.factoria.internal.common.Key;

/**
 * Pairs a key with the provider that yields objects for it.
 */
public interface Binding<T> {

	Key<T> getKey();
	
	Provider<T> getProvider();
	
}
