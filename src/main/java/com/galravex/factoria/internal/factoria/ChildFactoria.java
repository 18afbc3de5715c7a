/*
 * Factoria whose bindings are a ChildBindings built over the parent's bindings, created before
 * this factoria's own modules run.
 */
package com.galravex.factoria.internal.factoria;

import com.galravex.factoria.internal.bindings.ChildBindings;
import com.galravex.factoria.internal.bindings.ModifiableBindings;

public class ChildFactoria extends AbstractFactoria {

    public ChildFactoria(ParentFactoria parent, com.galravex.factoria.api.conf.Module... modules) {
        super(createBindings(parent), modules);
    }

    /**
     * Static because it runs inside the super(...) argument, before any instance method may be
     * called.
     */
    private static ModifiableBindings createBindings(ParentFactoria parent) {
        return new ChildBindings(parent.getBindings());
    }
}
