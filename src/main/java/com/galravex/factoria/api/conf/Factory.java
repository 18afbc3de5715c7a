/*
 * User callback that builds an object using an ObjectCreator.
 */
package com.galravex.factoria.api.conf;

public interface Factory<T> {

	T create(ObjectCreator objectCreator);
	
}
