/*
 * Holds one constant only, with no UNKNOWN value.
 */
package com.galravex.flow.client.users;

public enum Capability {
    ACCESSOFFLINESTREAMING
}
