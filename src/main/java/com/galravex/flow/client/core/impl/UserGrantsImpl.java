package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.UserGrant;
import com.galravex.flow.client.core.UserGrants;

/**
 * @see UserGrants
 */

public class UserGrantsImpl extends UserGrantListImpl implements UserGrants{

    public UserGrantsImpl(
        long cObject, ClientImpl client
    ) {
        super(cObject, client);
        // updateProperties is overridden, so the super constructor already ran this version once;
        // this call runs it again.
        updateProperties();
    }
    
    /**
     * Updates the list with the specified grant.
     *
     * @param userGrant
     */
    public native void addGrant(UserGrant userGrant );

    /**
     * Updates the list with the specified grant list.
     *
     * @param userGrants
     */
    public native void addGrants(UserGrants userGrants );

    public native UserGrantsImpl clone();

    public native UserGrantImpl newItem();

    protected native void updateProperties();

}
