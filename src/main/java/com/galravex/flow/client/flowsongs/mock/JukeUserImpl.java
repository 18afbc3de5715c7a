/*
 * Implements JukeUser with no stored fields: both flags read false, the user name and password
 * read as empty strings, every has* check returns false, and clone returns a new default instance.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.JukeUser;

@SuppressWarnings("unused")
public class JukeUserImpl implements JukeUser{

    @Override
    public JukeUser clone() {
        return new JukeUserImpl();
    }

    @Override
    public boolean getIsActive() {
    return false;
    }

    @Override
    public boolean getIsTrial() {
    return false;
    }

    @Override
    public String getPassword() {
    return "";
    }

    @Override
    public String getUserName() {
    return "";
    }

    @Override
    public boolean hasIsActive() {
    return false;
    }

    @Override
    public boolean hasIsTrial() {
    return false;
    }

    @Override
    public boolean hasPassword() {
    return false;
    }

    @Override
    public boolean hasUserName() {
    return false;
    }

    @Override
    public void setIsActive(boolean v) {
    }

    @Override
    public void setIsTrial(boolean v) {
    }

    /**
     * setPassword keeps nothing, so after the call getPassword still returns "" and hasPassword
     * still returns false.
     */
    @Override
    public void setPassword(String v) {
    }

    @Override
    public void setUserName(String v) {
    }
}
