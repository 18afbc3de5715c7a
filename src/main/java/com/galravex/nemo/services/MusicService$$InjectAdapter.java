/*
 * Dagger binding that creates and fills MusicService instances. attach looks up the bindings for
 * StreamingConfig and MusicConfig through the linker, and getDependencies reports them as member
 * dependencies. get builds the object with its no-argument constructor and hands it to
 * injectMembers, which copies both values into its fields. attach has to run before get or
 * injectMembers, because the two binding fields stay null until then.
 */
package com.galravex.nemo.services;

import com.galravex.nemo.application.config.MusicConfig;
import com.galravex.nemo.application.config.StreamingConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link Binding} for {@link MusicService}.
 *
 */
public final class MusicService$$InjectAdapter extends Binding<MusicService>
		implements
			Provider<MusicService>,
			MembersInjector<MusicService>
{

	// Injected Fields
	private Binding<StreamingConfig> streamingConfig;
	private Binding<MusicConfig> musicConfig;

	/**
	 * Constructor.
	 */
	public MusicService$$InjectAdapter()
	{
		// The first key is the one get answers for; the "members/" key is the one injectMembers
		// answers for.
		super("com.galravex.nemo.services.MusicService",
				"members/com.galravex.nemo.services.MusicService", false,
				MusicService.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker)
	{
		streamingConfig = (Binding<StreamingConfig>) linker
				.requestBinding(
						"com.galravex.nemo.application.config.StreamingConfig",
						MusicService.class, getClass().getClassLoader());
		musicConfig = (Binding<MusicConfig>) linker.requestBinding(
				"com.galravex.nemo.application.config.MusicConfig",
				MusicService.class, getClass().getClassLoader());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings)
	{
		// Only the members set is filled, since the object is built with no constructor arguments.
		injectMembersBindings.add(streamingConfig);
		injectMembersBindings.add(musicConfig);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MusicService get()
	{
		MusicService result = new MusicService();
		injectMembers(result);
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void injectMembers(MusicService object)
	{
		object.streamingConfig = streamingConfig.get();
		object.musicConfig = musicConfig.get();
	}

}
