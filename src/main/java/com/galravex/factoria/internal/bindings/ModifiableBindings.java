/*
 * Bindings that also accept new entries.
 */
package com.galravex.factoria.internal.bindings;

import com.galravex.factoria.internal.binding.Binding;

public interface ModifiableBindings extends Bindings {

	<T> void putBinding(Binding<T> binding);

}
