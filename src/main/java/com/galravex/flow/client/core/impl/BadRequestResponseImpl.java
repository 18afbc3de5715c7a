/*
 * Wraps a native bad-request response. It exposes an error message, an external error code, a
 * numeric error code, a count of PIN attempts left and a list of invalid fields. The first four
 * are read lazily through private fields: each getter or has-check calls that property's native
 * loader while its fetched flag is false. The invalid-field list and its has-check are plain
 * native calls with no Java cache. The handle and client are set before updateProperties runs, and
 * finalize releases the peer.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.BadRequestResponse;
import com.galravex.flow.client.core.Client;

public class BadRequestResponseImpl implements BadRequestResponse {

    // Handle to the native peer object
    protected long cObject;
    protected Client client;

    public BadRequestResponseImpl(long cObject, ClientImpl clientImpl) {
        this.cObject = cObject;
        this.client = clientImpl;

        updateProperties();
    }

    @Override
    protected void finalize() {
        releaseCObject();
    }

    /**
     * Each property uses a value, a has flag and a fetched flag. None of them is assigned by the
     * Java code here.
     */
    private String errorMessage;
    private boolean hasErrorMessage;
    private boolean isErrorMessageFetched;
    private String externalErrorCode;
    private boolean hasExternalErrorCode;
    private boolean isExternalErrorCodeFetched;
    /**
     * The int fields start at 0, so a 0 from getErrorCode or getPINAttemptsLeft is ambiguous on
     * its own. Read it together with hasErrorCode or hasPINAttemptsLeft, which use separate flags.
     */
    private int errorCode;
    private boolean hasErrorCode;
    private boolean isErrorCodeFetched;
    private int pinAttemptsLeft;
    private boolean hasPINAttemptsLeft;
    private boolean isPINAttemptsLeftFetched;

    @Override
    public String getErrorMessage(){
        // The loader runs only while the fetched flag is false. After that, the cached message is
        // returned without a native call.
        if(!isErrorMessageFetched){
            loadErrorMessage();
        }
        return errorMessage;
    }

    @Override
    public boolean hasErrorMessage(){
        if(!isErrorMessageFetched){
            loadErrorMessage();
        }
        return hasErrorMessage;
    }

    @Override
    public String getExternalErrorCode(){
        if(!isExternalErrorCodeFetched){
            loadExternalErrorCode();
        }
        return externalErrorCode;
    }

    @Override
    public boolean hasExternalErrorCode(){
        if(!isExternalErrorCodeFetched){
            loadExternalErrorCode();
        }
        return hasExternalErrorCode;
    }

    @Override
    public int getErrorCode(){
        if(!isErrorCodeFetched){
            loadErrorCode();
        }
        return errorCode;
    }

    @Override
    public boolean hasErrorCode(){
        if(!isErrorCodeFetched){
            loadErrorCode();
        }
        return hasErrorCode;
    }

    @Override
    public int getPINAttemptsLeft(){
        if(!isPINAttemptsLeftFetched){
            loadPINAttemptsLeft();
        }
        return pinAttemptsLeft;
    }

    @Override
    public boolean hasPINAttemptsLeft(){
        if(!isPINAttemptsLeftFetched){
            loadPINAttemptsLeft();
        }
        return hasPINAttemptsLeft;
    }

    protected native void updateProperties();

    public native void loadErrorMessage();

    public native void loadExternalErrorCode();

    public native void loadErrorCode();

    public native void loadPINAttemptsLeft();

    public native void releaseCObject();

    @Override
    public native boolean hasInvalidFields();


    /**
     * Not cached here. Each call goes to the native side and returns a StringListImpl.
     */
    @Override
    public native StringListImpl getInvalidFields();


    /**
     * Covariant native clone returning BadRequestResponseImpl.
     */
    @Override
    public native BadRequestResponseImpl clone();

}
