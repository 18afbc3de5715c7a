/*
 * Builds and injects DeviceDetailsActivity for the Dagger 1 object graph. attach resolves two
 * bindings: the DeviceBluetoothConfig value and the members injector of BaseNemoActivity.
 * getDependencies reports both bindings as members-injection dependencies. get creates an activity
 * with the no-argument constructor and passes it to injectMembers. injectMembers fills this
 * class's own field first and then hands the same object to the superclass injector, so attach
 * must run before either method.
 */
package com.galravex.nemo.activities.settings;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.application.config.DeviceBluetoothConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DeviceDetailsActivity$$InjectAdapter extends Binding<DeviceDetailsActivity> implements Provider<DeviceDetailsActivity>, MembersInjector<DeviceDetailsActivity> {
  private Binding<DeviceBluetoothConfig> deviceBluetoothConfig;
  private Binding<BaseNemoActivity> supertype;

  /**
   * The first key names the provided type and the second, with the "members/" prefix, names its
   * members injector; false marks that the class is not bound as a singleton.
   */
  public DeviceDetailsActivity$$InjectAdapter() {
    super("com.galravex.nemo.activities.settings.DeviceDetailsActivity", "members/com.galravex.nemo.activities.settings.DeviceDetailsActivity", false, com.galravex.nemo.activities.settings.DeviceDetailsActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Both bindings are requested with this activity as the requester, so a missing binding is
    // reported against DeviceDetailsActivity.
    deviceBluetoothConfig = (Binding<DeviceBluetoothConfig>) linker.requestBinding("com.galravex.nemo.application.config.DeviceBluetoothConfig", com.galravex.nemo.activities.settings.DeviceDetailsActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the superclass, so its inherited @Inject
    // fields are filled without constructing a second object.
    supertype = (Binding<BaseNemoActivity>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseNemoActivity", com.galravex.nemo.activities.settings.DeviceDetailsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Both dependencies go into the members-injection set because they are only used to fill fields;
   * nothing is passed to the constructor.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(deviceBluetoothConfig);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.galravex.nemo.activities.settings.DeviceDetailsActivity get() {
    com.galravex.nemo.activities.settings.DeviceDetailsActivity result = new com.galravex.nemo.activities.settings.DeviceDetailsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.galravex.nemo.activities.settings.DeviceDetailsActivity object) {
    // Each injection asks the binding for a fresh value, so whether activities share one config
    // object depends on how that binding is scoped.
    object.deviceBluetoothConfig = deviceBluetoothConfig.get();
    // The superclass injector runs after this class's own field has been set and fills the
    // BaseNemoActivity fields of the same object.
    supertype.injectMembers(object);
  }

}
