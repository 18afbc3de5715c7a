/*
 * Holds only the UNKNOWN constant, so every value is UNKNOWN.
 */
package com.galravex.flow.client.core;

public enum AccessRight {
    UNKNOWN
}
