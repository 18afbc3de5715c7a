/*
 * Top-level factoria: it starts from a new RootBindings with no parent and lets the given modules
 * fill it during construction.
 */
package com.galravex.factoria.internal.factoria;

import com.galravex.factoria.internal.bindings.ModifiableBindings;
import com.galravex.factoria.internal.bindings.RootBindings;

public class RootFactoria extends AbstractFactoria {

    public RootFactoria(com.galravex.factoria.api.conf.Module... modules) {
        super(createBindings(), modules);
    }

    private static ModifiableBindings createBindings() {
        return new RootBindings();
    }
}
