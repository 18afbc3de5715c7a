/*
 * A dependency-injection binding that creates BrowseFragment instances and fills their injected
 * fields. attach must run first: it asks the linker for the two config bindings and for the
 * members binding of BaseNemoFragment. getDependencies reports all three as members-injection
 * dependencies. get() constructs a plain BrowseFragment with its no-argument constructor and
 * passes it to injectMembers. injectMembers sets the two config fields, then delegates to the
 * superclass binding.
 */
package com.galravex.nemo.activities.music;

import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.application.config.MusicConfig;
import com.galravex.nemo.application.config.music.ArtistConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<BrowseFragment>} implementation which creates the fragment
 * and injects its {@code @Inject} annotated config fields.
 */
public final class BrowseFragment$$InjectAdapter extends Binding<BrowseFragment>
		implements Provider<BrowseFragment>, MembersInjector<BrowseFragment> {
	private Binding<ArtistConfig> artistConfig;
	private Binding<MusicConfig> musicConfig;
	private Binding<BaseNemoFragment> supertype;

	public BrowseFragment$$InjectAdapter() {
		// The first key is used when the type is provided and the second for members-only
		// injection. false marks the binding as not a singleton, so each get() makes a new
		// fragment.
		super("com.galravex.nemo.activities.music.BrowseFragment", "members/com.galravex.nemo.activities.music.BrowseFragment", false, BrowseFragment.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		artistConfig = (Binding<ArtistConfig>) linker.requestBinding("com.galravex.nemo.application.config.music.ArtistConfig", BrowseFragment.class, getClass().getClassLoader());
		musicConfig = (Binding<MusicConfig>) linker.requestBinding("com.galravex.nemo.application.config.MusicConfig", BrowseFragment.class, getClass().getClassLoader());
		// Requests the members-only key of the superclass so that its own injected fields are
		// filled as well. The two flags relax the requirement that the superclass has injectable
		// members.
		supertype = (Binding<BaseNemoFragment>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseNemoFragment", BrowseFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All three go into the members set and none into the get set, because the constructor
		// takes no injected arguments.
		injectMembersBindings.add(artistConfig);
		injectMembersBindings.add(musicConfig);
		injectMembersBindings.add(supertype);
	}

	@Override
	public BrowseFragment get() {
		// This creates the base BrowseFragment, not its view-binding subclass.
		BrowseFragment result = new BrowseFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(BrowseFragment object) {
		object.artistConfig = artistConfig.get();
		object.musicConfig = musicConfig.get();
		// The superclass fields are injected after this class's two config fields, using the
		// members binding that attach obtained.
		supertype.injectMembers(object);
	}

}
