/*
 * Binding that can be switched to one shared object per key.
 */
package com.galravex.factoria.internal.binding;

public interface SingletonBinding<T> extends Binding<T> {

	void setAsSingleton();
	
}
