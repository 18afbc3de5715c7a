/*
 * Holds only UNKNOWN, so no other value can occur.
 */
package com.galravex.flow.client.core;

public enum UserReferType {
    UNKNOWN
}
