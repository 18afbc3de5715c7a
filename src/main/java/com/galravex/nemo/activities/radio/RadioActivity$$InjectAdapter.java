/*
 * Dagger binding that creates RadioActivity instances and fills in their five @Inject config
 * fields. The linker calls attach, which requests one binding per config type plus a members-only
 * binding for BaseExplorationLevelActivity. getDependencies reports those six bindings so the
 * graph can validate them. injectMembers copies each binding's value into the activity and then
 * lets the supertype binding inject the inherited fields. get builds a new activity with the
 * no-argument constructor and runs injectMembers on it.
 */
package com.galravex.nemo.activities.radio;

import com.galravex.nemo.activities.common.BaseExplorationLevelActivity;
import com.galravex.nemo.application.config.LiveRadioConfig;
import com.galravex.nemo.application.config.MusicConfig;
import com.galravex.nemo.application.config.OnDemandConfig;
import com.galravex.nemo.application.config.SoundsConfig;
import com.galravex.nemo.application.config.YourMusicConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RadioActivity$$InjectAdapter extends Binding<RadioActivity> implements Provider<RadioActivity>, MembersInjector<RadioActivity> {
  private Binding<SoundsConfig> soundsConfig;
  private Binding<MusicConfig> musicConfig;
  private Binding<YourMusicConfig> yourMusicConfig;
  private Binding<OnDemandConfig> onDemandConfig;
  private Binding<LiveRadioConfig> liveRadioConfig;
  private Binding<BaseExplorationLevelActivity> supertype;

  public RadioActivity$$InjectAdapter() {
    // The provision key is the class name and the members key adds the members/ prefix; false
    // marks the binding as not a singleton, so each get call returns a new activity.
    super("com.galravex.nemo.activities.radio.RadioActivity", "members/com.galravex.nemo.activities.radio.RadioActivity", false, com.galravex.nemo.activities.radio.RadioActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    soundsConfig = (Binding<SoundsConfig>) linker.requestBinding("com.galravex.nemo.application.config.SoundsConfig", com.galravex.nemo.activities.radio.RadioActivity.class, getClass().getClassLoader());
    musicConfig = (Binding<MusicConfig>) linker.requestBinding("com.galravex.nemo.application.config.MusicConfig", com.galravex.nemo.activities.radio.RadioActivity.class, getClass().getClassLoader());
    yourMusicConfig = (Binding<YourMusicConfig>) linker.requestBinding("com.galravex.nemo.application.config.YourMusicConfig", com.galravex.nemo.activities.radio.RadioActivity.class, getClass().getClassLoader());
    onDemandConfig = (Binding<OnDemandConfig>) linker.requestBinding("com.galravex.nemo.application.config.OnDemandConfig", com.galravex.nemo.activities.radio.RadioActivity.class, getClass().getClassLoader());
    liveRadioConfig = (Binding<LiveRadioConfig>) linker.requestBinding("com.galravex.nemo.application.config.LiveRadioConfig", com.galravex.nemo.activities.radio.RadioActivity.class, getClass().getClassLoader());
    // Uses the members-only key of the parent class, with extra flags so that the parent is not
    // required to declare @Inject fields of its own.
    supertype = (Binding<BaseExplorationLevelActivity>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseExplorationLevelActivity", com.galravex.nemo.activities.radio.RadioActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All six bindings go into injectMembersBindings and none into getBindings, because construction
   * needs no arguments and only field injection depends on them.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(soundsConfig);
    injectMembersBindings.add(musicConfig);
    injectMembersBindings.add(yourMusicConfig);
    injectMembersBindings.add(onDemandConfig);
    injectMembersBindings.add(liveRadioConfig);
    injectMembersBindings.add(supertype);
  }

  @Override public com.galravex.nemo.activities.radio.RadioActivity get() {
    com.galravex.nemo.activities.radio.RadioActivity result = new com.galravex.nemo.activities.radio.RadioActivity();
    injectMembers(result);
    return result;
  }

  /**
   * This activity's own fields are set first, and then the supertype binding fills the inherited
   * ones. attach must have run before this, or every binding field here is still null.
   */
  @Override public void injectMembers(com.galravex.nemo.activities.radio.RadioActivity object) {
    object.soundsConfig = soundsConfig.get();
    object.musicConfig = musicConfig.get();
    object.yourMusicConfig = yourMusicConfig.get();
    object.onDemandConfig = onDemandConfig.get();
    object.liveRadioConfig = liveRadioConfig.get();
    supertype.injectMembers(object);
  }
}
