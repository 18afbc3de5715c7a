/*
 * Only UNKNOWN is declared, so every value is UNKNOWN.
 */
package com.galravex.flow.client.subscription;

public enum SubscriptionType {
    UNKNOWN
}
