/*
 * Has a single constant, UNKNOWN, so every value is UNKNOWN.
 */
package com.galravex.flow.client.core;

public enum ContactStatus {
    UNKNOWN
}
