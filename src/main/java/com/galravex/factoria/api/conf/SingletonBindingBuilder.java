/*
 * Optional final step that turns a binding into a singleton.
 */
package com.galravex.factoria.api.conf;

public interface SingletonBindingBuilder {

	void asSingleton();
	
}
