/*
 * Dagger binding that creates StartScreenActivity and fills its injected fields. attach resolves
 * two bindings through the linker: the NewRelicConfig binding and the members binding of
 * AbstractNemoActivity. getDependencies reports both as members-injection dependencies. get
 * constructs the activity and then runs injectMembers. Both bindings stay null until attach has
 * run, so attach must precede get and injectMembers.
 */
package com.galravex.nemo.activities.startscreen;

import com.galravex.nemo.activities.common.AbstractNemoActivity;
import com.galravex.nemo.application.config.NewRelicConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Inject adapter, that injects {@link StartScreenActivity#newRelicConfig}
 * and the members of the base activity class
 */
public final class StartScreenActivity$$InjectAdapter extends Binding<StartScreenActivity> implements Provider<StartScreenActivity>, MembersInjector<StartScreenActivity> {
	private Binding<NewRelicConfig> newRelicConfig;
	private Binding<AbstractNemoActivity> supertype;

	public StartScreenActivity$$InjectAdapter() {
		// Arguments are the provider key, the members key ("members/" prefix), false for not
		// singleton, and the bound class.
		super("com.galravex.nemo.activities.startscreen.StartScreenActivity", "members/com.galravex.nemo.activities.startscreen.StartScreenActivity", false, StartScreenActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		newRelicConfig = (Binding<NewRelicConfig>) linker.requestBinding("com.galravex.nemo.application.config.NewRelicConfig", StartScreenActivity.class, getClass().getClassLoader());
		// The "members/" key asks only for field injection of the base class, not for constructing
		// an AbstractNemoActivity.
		supertype = (Binding<AbstractNemoActivity>) linker.requestBinding("members/com.galravex.nemo.activities.common.AbstractNemoActivity", StartScreenActivity.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(newRelicConfig);
		injectMembersBindings.add(supertype);
	}

	@Override
	public StartScreenActivity get() {
		StartScreenActivity result = new StartScreenActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(StartScreenActivity object) {
		object.newRelicConfig = newRelicConfig.get();
		// The activity's own field is set first, then the inherited fields through the base-class
		// binding.
		supertype.injectMembers(object);
	}
}
