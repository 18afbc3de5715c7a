/*
 * Implements Label with no stored state: setters, update and remove do nothing, getters return
 * empty strings, and every has* check returns false. getContacts builds a new ContactsImpl on each
 * call, so changes to one returned instance are not seen through a later call.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.users.Contacts;
import com.galravex.flow.client.users.mock.ContactsImpl;

public class LabelImpl implements Label {
    
    @Override
    public Label clone() {
        return new LabelImpl();
    }

    @Override
    public Contacts getContacts() {
        return new ContactsImpl();
    }
    
    @Override
    public String getLabelID() {
        return "";
    }

    @Override
    public void setLabelID(String labelId) {
    }
    
    @Override
    public String getName() {
        return "";
    }

    @Override
    public void setName(String name) {
    }
    
    @Override
    public void update(Label params) {
    }
    
    @Override
    public void remove() {
    }
    
    @Override
    public boolean hasContacts() {
        return false;
    }
    
    @Override
    public boolean hasLabelID() {
        return false;
    }
    
    @Override
    public boolean hasName() {
        return false;
    }
    
}
