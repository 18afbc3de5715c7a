/*
 * Starts a binding for a type, optionally qualified by selector.
 */
package com.galravex.factoria.api.conf;

public interface Binder {

	<T> LinkedBindingBuilder<T> bind(Class<T> clazz);
	
	<T> LinkedBindingBuilder<T> bind(Class<T> clazz, String selector);
	
}
