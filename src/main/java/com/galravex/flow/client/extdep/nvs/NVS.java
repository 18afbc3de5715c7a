/*
 * Passes a storage file path to native code through one static method.
 */
package com.galravex.flow.client.extdep.nvs;

public class NVS {
    public static native void setStorageFile(String file);
}
