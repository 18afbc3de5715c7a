/*
 * Two constants, ACTIVATION then RESETPASSWORD, with no UNKNOWN value.
 */
package com.galravex.flow.client.users;

public enum EmailType {
    ACTIVATION,
    RESETPASSWORD
}
