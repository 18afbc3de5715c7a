/*
 * Second configuration step, holding the key chosen by bind. Each to* method creates the matching
 * binding and registers it in the context's bindings immediately. toFactory and toClass then
 * return a builder that can still mark that same binding as a singleton. Registering a key that is
 * already bound, here or in a parent, throws FactoriaException from putBinding before any builder
 * is returned.
 */
package com.galravex.factoria.internal.bindingbuilders;

import com.galravex.factoria.api.conf.Factory;
import com.galravex.factoria.api.conf.LinkedBindingBuilder;
import com.galravex.factoria.api.conf.SingletonBindingBuilder;
import com.galravex.factoria.internal.binding.ClassBinding;
import com.galravex.factoria.internal.binding.FactoryBinding;
import com.galravex.factoria.internal.binding.InstanceBinding;
import com.galravex.factoria.internal.binding.SingletonBinding;
import com.galravex.factoria.internal.common.Key;

class LinkedBindingBuilderImpl<T> implements LinkedBindingBuilder<T> {
	private final BinderImpl.BinderContext binderContext;
	private final Key<T> key;

	LinkedBindingBuilderImpl(BinderImpl.BinderContext binderContext, Key<T> key) {
		this.binderContext = binderContext;
		this.key = key;
	}

	@Override
	public SingletonBindingBuilder toFactory(Factory<? extends T> factory) {
		// The ObjectCreator is passed through so the factory can resolve dependencies when it is
		// later invoked.
		SingletonBinding<T> newBinding = new FactoryBinding<T>(binderContext.getObjectCreator(), binderContext.getObjectSpace(), key, factory);
		binderContext.getBindings().putBinding(newBinding);
		// The binding is already registered, so calling asSingleton afterwards is optional and
		// changes the registered binding in place.
		return new SingletonBindingBuilderImpl(newBinding);
	}

	@Override
	public SingletonBindingBuilder toClass(Class<? extends T> implType) {
		SingletonBinding<T> newBinding = new ClassBinding<T>(binderContext.getObjectSpace(), key, implType);
		binderContext.getBindings().putBinding(newBinding);
		return new SingletonBindingBuilderImpl(newBinding);
	}

	@Override
	public void toInstance(T instance) {
		// Registered as is; returns void because a fixed instance is already shared.
		InstanceBinding<T> newBinding = new InstanceBinding<T>(key, instance);
		binderContext.getBindings().putBinding(newBinding);
	}

}
