/*
 * Result of a password reset, carrying an optional password string.
 */
package com.galravex.flow.client.users;

public interface  ResetPasswordResponse {

    ResetPasswordResponse clone();

    String getPassword();

    boolean hasPassword();
}
