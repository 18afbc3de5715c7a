/*
 * Unit of configuration that registers bindings through a Binder.
 */
package com.galravex.factoria.api.conf;

public interface Module {

	void configure(Binder binder);

}
