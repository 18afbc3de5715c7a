/*
 * A named permission with a validity flag and an optional expiry date, each settable and backed by
 * a has-check.
 */
package com.galravex.flow.client.users;

import java.util.Date;

public interface  Permission {

    Permission clone();

    Date getExpiryDate();

    PermissionName getName();

    boolean getValid();

    boolean hasExpiryDate();

    boolean hasName();

    boolean hasValid();

    void setExpiryDate(Date expiryDate);

    void setName(PermissionName name);

    void setValid(boolean valid);
}
