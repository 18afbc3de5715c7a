package com.galravex.nemo.activities.puremusicviewall;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.application.config.MusicConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
public final class PureMusicViewAllActivity$$InjectAdapter extends Binding<PureMusicViewAllActivity> implements Provider<PureMusicViewAllActivity>, MembersInjector<PureMusicViewAllActivity> {
  /**
   * Filled in by attach and read in injectMembers.
   */
  private Binding<MusicConfig> musicConfig;
  private Binding<BaseNemoActivity> supertype;

  public PureMusicViewAllActivity$$InjectAdapter() {
    // The provider key and the members key for the activity. false marks the binding as not a
    // singleton.
    super("com.galravex.nemo.activities.puremusicviewall.PureMusicViewAllActivity", "members/com.galravex.nemo.activities.puremusicviewall.PureMusicViewAllActivity", false, PureMusicViewAllActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    musicConfig = (Binding<MusicConfig>) linker.requestBinding("com.galravex.nemo.application.config.MusicConfig", PureMusicViewAllActivity.class, getClass().getClassLoader());
    // Requests BaseNemoActivity's members binding so the superclass's injected fields get filled
    // as well.
    supertype = (Binding<BaseNemoActivity>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseNemoActivity", PureMusicViewAllActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are member bindings, because this class is field-injected, not constructor-injected.
    injectMembersBindings.add(musicConfig);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of the injectable class, with injectable members
   * populated according to this binding's dependencies.
   */
  @Override
  public PureMusicViewAllActivity get() {
    PureMusicViewAllActivity result = new PureMusicViewAllActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   */
  @Override
  public void injectMembers(PureMusicViewAllActivity object) {
    // The subclass field is set first, then the superclass members are injected.
    object.musicConfig = musicConfig.get();
    supertype.injectMembers(object);
  }

}
