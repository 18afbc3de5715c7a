/*
 * Only UNKNOWN is declared, so no other value can occur.
 */
package com.galravex.flow.client.core;

public enum Discoverable {
    UNKNOWN
}
