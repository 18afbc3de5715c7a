/*
 * Supplies OnDemandDetailsActivity instances to the Dagger object graph and fills their injected
 * fields. attach must run before get or injectMembers, because it resolves the two bindings those
 * methods read: the OnDemandConfig provider and the members binding of BaseNemoActivity.
 * getDependencies reports both bindings as members-injection dependencies.
 */
package com.galravex.nemo.activities.ondemand.details;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.application.config.OnDemandConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OnDemandDetailsActivity$$InjectAdapter extends Binding<OnDemandDetailsActivity> implements Provider<OnDemandDetailsActivity>, MembersInjector<OnDemandDetailsActivity> {
    private Binding<OnDemandConfig> onDemandConfig;
    private Binding<BaseNemoActivity> supertype;

    public OnDemandDetailsActivity$$InjectAdapter() {
        // The two keys are the provide key and the "members/" key for field injection. The false
        // flag marks the binding as not a singleton, so each get builds a new activity.
        super("com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity", "members/com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity", false, OnDemandDetailsActivity.class);
    }
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        onDemandConfig = (Binding<OnDemandConfig>) linker.requestBinding("com.galravex.nemo.application.config.OnDemandConfig", OnDemandDetailsActivity.class, getClass().getClassLoader());
        // The "members/" key requests field injection of the superclass rather than a provider of
        // new instances.
        supertype = (Binding<BaseNemoActivity>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseNemoActivity", OnDemandDetailsActivity.class, getClass().getClassLoader(), false, true);
    }
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(onDemandConfig);
        injectMembersBindings.add(supertype);
    }
    @Override
    public OnDemandDetailsActivity get() {
        OnDemandDetailsActivity result = new OnDemandDetailsActivity();
        injectMembers(result);
        return result;
    }
    @Override
    public void injectMembers(OnDemandDetailsActivity object) {
        object.onDemandConfig = onDemandConfig.get();
        // The subclass field is set first, then the call delegates so that BaseNemoActivity's own
        // injected fields are filled on the same object.
        supertype.injectMembers(object);
    }
}
