/*
 * Named integer error codes, grouped in an interface so that classes can refer to them by name.
 */
package com.calnevia.upnp;

public interface UPnPErrorCodes {

    int INVALID_ACTION = 401;
    int INVALID_ARGS = 402;
    int DO_NOT_USE = 403;
    int ACTION_FAILED = 501;
    int ARGUMENT_VALUE_INVALID = 600;
    int ARGUMENT_VALUE_OUT_OF_RANGE = 601;
    int OPTIONAL_ACTION_NOT_IMPLEMENTED = 602;
    int OUT_OF_MEMORY = 603;
    int HUMAN_INTERVENTION_REQUIRED = 604;
    int STRING_ARGUMENT_TOO_LONG = 605;

}
