/*
 * Supplies an object of type T on each call.
 */
package com.galravex.factoria.api;

public interface Provider<T> {

	T get();
	
}
