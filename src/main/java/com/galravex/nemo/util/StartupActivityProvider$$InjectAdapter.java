/*
 * Lets the object graph create StartupActivityProvider instances and fill their context field.
 * attach must run first, because it resolves the Context binding that injectMembers reads; get
 * then builds an instance and injects it.
 */
package com.galravex.nemo.util;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class StartupActivityProvider$$InjectAdapter
        extends Binding<StartupActivityProvider>
        implements Provider<StartupActivityProvider>, MembersInjector<StartupActivityProvider> {
    private Binding<Context> context;

    public StartupActivityProvider$$InjectAdapter() {
        // The arguments are the provider key, the members key, a false singleton flag so instances
        // are not cached, and the class that requires the binding.
        super("com.galravex.nemo.util.StartupActivityProvider",
                "members/com.galravex.nemo.util.StartupActivityProvider", false,
                StartupActivityProvider.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Bound by NemoAppModule to the application context.
        context = (Binding<Context>) linker.requestBinding("android.content.Context",
                StartupActivityProvider.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The context is declared as a members-injection dependency rather than a constructor one,
        // which matches the field injection.
        injectMembersBindings.add(context);
    }

    @Override
    public StartupActivityProvider get() {
        // The constructor already injects itself through the object graph.
        StartupActivityProvider result = new StartupActivityProvider();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(StartupActivityProvider object) {
        // Throws NullPointerException if attach has not run, because context is still null then.
        object.context = context.get();
    }
}
