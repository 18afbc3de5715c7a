/*
 * One constant, UNKNOWN, so every value is UNKNOWN.
 */
package com.galravex.flow.client.core;

public enum EventSeverity {
    UNKNOWN
}
