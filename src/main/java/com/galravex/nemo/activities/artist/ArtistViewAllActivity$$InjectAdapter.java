/*
 * Dagger binding that builds and injects ArtistViewAllActivity. attach asks the linker for the
 * ArtistConfig binding and for the members binding of BasePagesActivity, and getDependencies
 * reports both as member-injection needs. injectMembers sets artistConfig and then hands the
 * object to the supertype binding for inherited fields, while get constructs a fresh instance and
 * injects it.
 */
package com.galravex.nemo.activities.artist;

import com.galravex.nemo.activities.common.BasePagesActivity;
import com.galravex.nemo.application.config.music.ArtistConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ArtistViewAllActivity$$InjectAdapter extends Binding<ArtistViewAllActivity> implements Provider<ArtistViewAllActivity>, MembersInjector<ArtistViewAllActivity> {
  private Binding<ArtistConfig> artistConfig;
  private Binding<BasePagesActivity> supertype;

  public ArtistViewAllActivity$$InjectAdapter() {
    // Registers under both the class-name key and the members key; the false argument marks the
    // binding as not a singleton.
    super("com.galravex.nemo.activities.artist.ArtistViewAllActivity", "members/com.galravex.nemo.activities.artist.ArtistViewAllActivity", false, ArtistViewAllActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    artistConfig = (Binding<ArtistConfig>) linker.requestBinding("com.galravex.nemo.application.config.music.ArtistConfig", ArtistViewAllActivity.class, getClass().getClassLoader());
    supertype = (Binding<BasePagesActivity>) linker.requestBinding("members/com.galravex.nemo.activities.common.BasePagesActivity", ArtistViewAllActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(artistConfig);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ArtistViewAllActivity get() {
    ArtistViewAllActivity result = new ArtistViewAllActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ArtistViewAllActivity object) {
    // The subclass field is set before the supertype binding injects the inherited fields.
    object.artistConfig = artistConfig.get();
    supertype.injectMembers(object);
  }

}
