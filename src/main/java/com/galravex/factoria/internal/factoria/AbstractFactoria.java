/*
 * Base container that fills its bindings from modules at construction and then hands out
 * instances. The constructor gives the bindings and a new object space to a BinderImpl and runs
 * each module's configure against it. Lookups turn a class and an optional selector into a Key,
 * find its Binding and ask that binding's Provider for the object. Subclasses only choose which
 * ModifiableBindings is passed in.
 */
package com.galravex.factoria.internal.factoria;

import com.galravex.factoria.api.Factoria;
import com.galravex.factoria.api.FactoriaException;
import com.galravex.factoria.api.Provider;
import com.galravex.factoria.api.conf.ObjectCreator;
import com.galravex.factoria.internal.binding.Binding;
import com.galravex.factoria.internal.bindingbuilders.BinderImpl;
import com.galravex.factoria.internal.bindings.Bindings;
import com.galravex.factoria.internal.bindings.ModifiableBindings;
import com.galravex.factoria.internal.common.Key;
import com.galravex.factoria.internal.common.ObjectSpace;

/**
 * AbstractFactoria.
 * This class is a base class for both RootFactoria and ChildFactoria.
 * 
 */
abstract class AbstractFactoria implements Factoria, ObjectCreator, ParentFactoria {
    private final ModifiableBindings bindings;

    protected AbstractFactoria(ModifiableBindings bindings, com.galravex.factoria.api.conf.Module... modules) {
        this.bindings = bindings;
        // Each factoria gets its own object space; it is kept only in this local and in the
        // binder, not in a field.
        ObjectSpace objSpace = new FactoriaObjectSpace();

        BinderImpl binder = new BinderImpl(this.bindings, this, objSpace);
        // Modules configure in array order against one binder; an empty array leaves the bindings
        // as passed in.
        for (com.galravex.factoria.api.conf.Module module : modules) {
            module.configure(binder);
        }
    }

    @Override
    public Bindings getBindings() {
        return bindings;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.factoria.api.conf.ObjectCreator#get(java.lang.Class)
     */
    @Override
    public <T> T get(Class<T> clazz) {
        return get(clazz, null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.factoria.api.conf.ObjectCreator#get(java.lang.Class,
     * java.lang.String)
     */
    @Override
    public <T> T get(Class<T> clazz, String selector) {
        Provider<T> provider = getProvider(clazz, selector);
        T obj = provider.get();
        // A null from a provider becomes a FactoriaException, so get never returns null.
        if (obj == null)
            throw new FactoriaException("Factory for class: " + clazz.getName()
                    + " returned null, what is not allowed. "
                    + "Please verify Factoria Module configuration.");

        return obj;
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> clazz) {
        return getProvider(clazz, null);
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> clazz, String selector) {
        // Key equality compares class and selector, so Foo with "main" and Foo with null are
        // separate bindings; the error message shows them as com.example.Foo:main and
        // com.example.Foo.
        Key<T> key = Key.get(clazz, selector);
        Binding<T> binding = bindings.getBinding(key);
        if (binding == null)
            throw new FactoriaException("Binding to class: " + key + " not specified in any module.");
        return binding.getProvider();
    }
}
