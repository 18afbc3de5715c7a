/*
 * Dagger library module that also meets the factoria Module contract but binds nothing.
 */
package com.galravex.nemo.services;

import com.galravex.factoria.api.conf.Binder;

@dagger.Module(
    library = true, 
    complete = false)
public class ServicesModule implements com.galravex.factoria.api.conf.Module {
    @Override
    public void configure(Binder binder) {}
}
