/*
 * Lets factories obtain other bound objects by type and selector.
 */
package com.galravex.factoria.api.conf;

public interface ObjectCreator {

	<T> T get(Class<T> clazz);
	
	<T> T get(Class<T> clazz, String selector);
	
}
