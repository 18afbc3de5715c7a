/*
 * Extends the authorisation list with a native doAdd, a native clone and its own native
 * updateProperties.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Authorisation;
import com.galravex.flow.client.core.Authorisations;

public class AuthorisationsImpl extends AuthorisationListImpl implements Authorisations {

    /**
     * Because updateProperties is overridden, the super constructor's call already dispatches to
     * this native version, so it runs twice per construction. The inherited add still throws.
     */
    public AuthorisationsImpl(long cObject, ClientImpl clientImpl) {
        super(cObject, clientImpl);

        updateProperties();
    }

    @Override
    protected native void updateProperties();

    @Override
    public native void doAdd(Authorisation o);


    @Override
    public native AuthorisationsImpl clone();

}
