/*
 * Read access to bindings by key; getBinding returns null when none is found.
 */
package com.galravex.factoria.internal.bindings;

import com.galravex.factoria.internal.binding.Binding;
import com.galravex.factoria.internal.common.Key;

public interface Bindings {

	<T> boolean doesBindingExist(Key<T> key);

	<T> Binding<T> getBinding(Key<T> key);

}
