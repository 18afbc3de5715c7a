/*
 * Describes ServicesModule to Dagger. It declares no injection points, no static injections and no
 * included modules, and marks the module as a library that is not complete.
 */
package com.galravex.nemo.services;

import dagger.internal.ModuleAdapter;

public final class ServicesModule$$ModuleAdapter extends ModuleAdapter<ServicesModule> {
  private static final String[] INJECTS = new String[] {  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {  };

  public ServicesModule$$ModuleAdapter() {
    super(ServicesModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, 
        false /* complete */, true /* library */);
  }

  /**
   * Builds a new module on each call.
   */
  @Override
  public ServicesModule newModule() {
    return new ServicesModule();
  }
}
