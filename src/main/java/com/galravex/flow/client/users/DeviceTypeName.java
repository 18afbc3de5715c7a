/*
 * Two constants: UNKNOWN at ordinal zero and ANDROID at ordinal one.
 */
package com.galravex.flow.client.users;

public enum DeviceTypeName {
    UNKNOWN,
    ANDROID
}
