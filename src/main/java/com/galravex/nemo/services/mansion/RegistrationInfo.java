/*
 * Holds a registration result read from JSON with Gson, which fills the fields by name and maps
 * enum constants through their SerializedName values. The derived checks combine status and
 * method.
 */
package com.galravex.nemo.services.mansion;

import com.google.gson.annotations.SerializedName;

public class RegistrationInfo {
    boolean success;
    Error error;
    Status status;
    Method method;
    String deviceid;

    public boolean isSuccess() {
        return success;
    }
    public Error getError() {
        return error;
    }
    public Status getStatus() {
        return status;
    }
    public Method getMethod() {
        return method;
    }
    public String getDeviceId() {
        return deviceid;
    }
    public boolean isRegistered() {
        // Written with the constant first, so a null status gives false rather than an exception.
        return Status.REGISTERED.equals(status);
    }
    /**
     * True only for REGISTERED with AUTO. REGISTERED with USER, or with a null method, gives
     * false.
     */
    public boolean isAutoregistered() {
        return Status.REGISTERED.equals(status) && Method.AUTO.equals(method);
    }
    /**
     * True only for UNREGISTERED with USER. UNREGISTERED with AUTO or with a null method gives
     * false.
     */
    public boolean isRegistationOptedOut() {
        return Status.UNREGISTERED.equals(status) && Method.USER.equals(method);
    }

    @Override
    public String toString() {
        return "RegistrationInfo{" +
                "success=" + success +
                ", error=" + error +
                ", status=" + status +
                ", method=" + method +
                ", deviceid='" + deviceid + '\'' +
                '}';
    }

    /**
     * JSON values are matched through SerializedName. The name field holds the same string but
     * plays no part in that matching.
     */
    public static enum Method {

        @SerializedName("auto")
        AUTO("auto"),
        @SerializedName("user")
        USER("user");

        String name;

        private Method(String name) {
            this.name = name;
        }

    }
    static enum Status {
        @SerializedName("registered")
        REGISTERED,
        @SerializedName("unregistered")
        UNREGISTERED
    }

    static enum Error {
        @SerializedName("network_error")
        NETWORK_ERROR,
        /**
         * Unlike network_error, the server error constants are matched by their upper-case JSON
         * strings.
         */
        @SerializedName("SERVER_ERROR_UNKNOWN")
        SERVER_ERROR_UNKNOWN,
        @SerializedName("SERVER_ERROR_TIMEOUT")
        SERVER_ERROR_TIMEOUT
    }
}
