/*
 * An ArrayList-backed Authorisations whose clone returns a new empty list rather than a copy, and
 * whose doAdd leaves the list unchanged. Only inherited ArrayList methods such as add actually
 * store items.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.Authorisation;
import com.galravex.flow.client.core.Authorisations;

import java.util.ArrayList;

public class AuthorisationsImpl extends ArrayList<Authorisation> implements Authorisations {
    
    @Override
    public Authorisations clone() {
        return new AuthorisationsImpl();
    }

    @Override
    public void doAdd(Authorisation authorisation) {
    }
    
}
