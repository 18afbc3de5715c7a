/*
 * Dagger binding that builds AboutActivity instances and fills their injected fields. attach()
 * must run first to look up the bindings for AboutScreenConfig and for BaseNemoActivity's members.
 * getDependencies() reports both bindings to the graph. get() or injectMembers() then sets the
 * activity's own field and passes the object to the supertype's injector for its inherited fields.
 */
package com.galravex.nemo.activities.settings;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.application.config.AboutScreenConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.galravex.nemo.activities.settings.AboutActivity}'s members.
 */
public final class AboutActivity$$InjectAdapter extends Binding<AboutActivity>
    implements Provider<AboutActivity>, MembersInjector<AboutActivity> {
  private Binding<AboutScreenConfig> aboutScreenConfig;
  private Binding<BaseNemoActivity> supertype;

  public AboutActivity$$InjectAdapter() {
    // Passed as not a singleton, which matches get() creating a new activity on every call.
    super("com.galravex.nemo.activities.settings.AboutActivity", "members/com.galravex.nemo.activities.settings.AboutActivity", false, AboutActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    aboutScreenConfig = (Binding<AboutScreenConfig>) linker.requestBinding("com.galravex.nemo.application.config.AboutScreenConfig", AboutActivity.class, getClass().getClassLoader());
    // Requested under the members/ key, so this binding fills inherited fields on an existing
    // object instead of creating one.
    supertype = (Binding<BaseNemoActivity>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseNemoActivity", AboutActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(aboutScreenConfig);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AboutActivity get() {
    AboutActivity result = new AboutActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AboutActivity object) {
    object.aboutScreenConfig = aboutScreenConfig.get();
    supertype.injectMembers(object);
  }

}
