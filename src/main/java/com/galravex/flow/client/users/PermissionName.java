/*
 * Four constants: UNKNOWN first at ordinal zero, then three ACCESS constants.
 */
package com.galravex.flow.client.users;

public enum PermissionName {
    UNKNOWN,
    ACCESSMYTRACKS,
    ACCESSUNLIMITEDTRACKS,
    ACCESSOFFLINESTREAMING
}
