/*
 * Chooses the target of a binding: factory, class or fixed instance.
 */
package com.galravex.factoria.api.conf;

public interface LinkedBindingBuilder<T> {

	SingletonBindingBuilder toFactory(Factory<? extends T> factory);
	
	SingletonBindingBuilder toClass(Class<? extends T> implType);
	
	void toInstance(T instance);

}
