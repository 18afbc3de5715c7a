/*
 * Result of User.activate: a token id and its expiry date.
 */
package com.galravex.flow.client.users;

import java.util.Date;

public interface  TokenCreatedResponse {

    TokenCreatedResponse clone();

    Date getExpiryDate();

    String getID();

    boolean hasExpiryDate();

    boolean hasID();
}
