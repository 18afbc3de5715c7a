/*
 * Lookup API returning objects or providers by type and optional selector.
 */
package com.galravex.factoria.api;

public interface Factoria {

	<T> T get(Class<T> clazz);
	
	<T> T get(Class<T> clazz, String selector);
	
	<T> Provider<T> getProvider(Class<T> clazz);
	
	<T> Provider<T> getProvider(Class<T> clazz, String selector);
	
}
