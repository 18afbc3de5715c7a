/*
 * Entry for module configuration. It bundles the target bindings, the ObjectCreator and the
 * ObjectSpace into a BinderContext. It hands that context to each LinkedBindingBuilderImpl, which
 * uses it to build and register bindings.
 */
package com.galravex.factoria.internal.bindingbuilders;

import com.galravex.factoria.api.conf.Binder;
import com.galravex.factoria.api.conf.LinkedBindingBuilder;
import com.galravex.factoria.api.conf.ObjectCreator;
import com.galravex.factoria.internal.bindings.ModifiableBindings;
import com.galravex.factoria.internal.common.Key;
import com.galravex.factoria.internal.common.ObjectSpace;

public class BinderImpl implements Binder {
	/**
	 * Gives the builders access to the three shared collaborators without exposing them as
	 * constructor arguments.
	 */
	interface BinderContext {
		ModifiableBindings getBindings();
		ObjectCreator getObjectCreator();
		ObjectSpace getObjectSpace();
	}
	
	private final BinderContext binderContext;
	
	public BinderImpl(final ModifiableBindings bindings, final ObjectCreator objectCreator, final ObjectSpace objectSpace) {
		binderContext = new BinderContext() {
			
			@Override
			public ModifiableBindings getBindings() {
				return bindings;
			}
			
			@Override
			public ObjectCreator getObjectCreator() {
				return objectCreator;
			}

			@Override
			public ObjectSpace getObjectSpace() {
				return objectSpace;
			}
		};
	}
	
	@Override
	public <T> LinkedBindingBuilder<T> bind(Class<T> clazz) {
		// A null selector stands for the unqualified binding of the type. Calling bind alone
		// registers nothing; a to* call on the returned builder does the registration.
		return bind(clazz, null);
	}
	
	@Override
	public <T> LinkedBindingBuilder<T> bind(Class<T> clazz, String selector) {
		return new LinkedBindingBuilderImpl<T>(binderContext, Key.get(clazz, selector));
	}
	
}
