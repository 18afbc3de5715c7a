/*
 * Declares only UNKNOWN, so no other value can occur.
 */
package com.galravex.flow.client.core;

public enum MediaStatus {
    UNKNOWN
}
