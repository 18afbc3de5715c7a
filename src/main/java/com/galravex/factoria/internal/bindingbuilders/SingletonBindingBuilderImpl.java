/*
 * Wraps a registered SingletonBinding so a module can switch it to singleton mode.
 */
package com.galravex.factoria.internal.bindingbuilders;

import com.galravex.factoria.api.conf.SingletonBindingBuilder;
import com.galravex.factoria.internal.binding.SingletonBinding;

public class SingletonBindingBuilderImpl implements SingletonBindingBuilder {
	private final SingletonBinding singletonBinding; 

	public SingletonBindingBuilderImpl(SingletonBinding singletonBinding) {
		this.singletonBinding = singletonBinding;
	}
	
	@Override
	public void asSingleton() {
		// Calling it more than once has no further effect.
		singletonBinding.setAsSingleton();
	}
}
