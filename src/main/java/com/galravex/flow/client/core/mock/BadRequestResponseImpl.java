/*
 * Implements BadRequestResponse as a response carrying no error details. Strings are empty, the
 * numeric fields are 0, the invalid-field list is an immutable empty list, and every has* check
 * returns false. With hasErrorCode and hasPINAttemptsLeft false, a 0 from their getters means no
 * value was given, not a real zero.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.BadRequestResponse;

import java.util.Collections;
import java.util.List;

public class BadRequestResponseImpl implements BadRequestResponse {

    @Override
    public BadRequestResponse clone() {
        return new BadRequestResponseImpl();
    }

    @Override
    public String getErrorMessage() {
        return "";
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    @Override
    public List<String> getInvalidFields() {
        return Collections.emptyList();
    }

    @Override
    public String getExternalErrorCode() {
        return "";
    }

    @Override
    public int getPINAttemptsLeft() {
        return 0;
    }
    
    @Override
    public boolean hasErrorMessage() {
        return false;
    }

    @Override
    public boolean hasErrorCode() {
        return false;
    }
    
    @Override
    public boolean hasInvalidFields() {
        return false;
    }
    
    @Override
    public boolean hasExternalErrorCode() {
        return false;
    }
    
    @Override
    public boolean hasPINAttemptsLeft() {
        return false;
    }
    
}
