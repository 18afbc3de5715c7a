package com.galravex.factoria.internal.factoria;

import com.galravex.factoria.internal.bindings.Bindings;

/**
 * An interface for objects which have access to {@link Bindings}.
 * The {@link #getBindings()} method is public for this class, as it is
 * expected to give access to every parent {@link Factoria}'s binding.
 * 
 */
public interface ParentFactoria {

    /**
     * Child factorias build their own bindings on top of the returned bindings.
     */
    Bindings getBindings();
}
