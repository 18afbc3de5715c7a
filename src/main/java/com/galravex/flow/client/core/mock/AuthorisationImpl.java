/*
 * Implements Authorisation with no stored fields: getters return empty strings, has* checks return
 * false, and setters drop their values. Because nothing is kept, a setName followed by getName
 * still gives an empty string and hasName stays false. clone just returns a new instance, which
 * matches the original since there is no state.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.Authorisation;

public class AuthorisationImpl implements Authorisation {

    @Override
    public Authorisation clone() {
        return new AuthorisationImpl();
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getGroupType() {
        return "";
    }

    @Override
    public String getConsumerKey() {
        return "";
    }

    @Override
    public String getConsumerSecret() {
        return "";
    }
    
    @Override
    public boolean hasName() {
        return false;
    }

    @Override
    public void setName(String name) {
    }
    
    @Override
    public boolean hasGroupType() {
        return false;
    }

    @Override
    public void setGroupType(String groupType) {
    }
    
    @Override
    public boolean hasConsumerKey() {
        return false;
    }

    @Override
    public void setConsumerKey(String consumerKey) {
    }
    
    @Override
    public boolean hasConsumerSecret() {
        return false;
    }

    @Override
    public void setConsumerSecret(String consumerSecret) {
    }
    
}
