/*
 * Four constants, with UNKNOWN first, so its ordinal is zero.
 */
package com.galravex.flow.client.subscription;

public enum ServiceType {
    UNKNOWN,
    MYFLOWSONGS,
    FLOWSONGSUNLIMITED,
    OFFLINESTREAMING
}
