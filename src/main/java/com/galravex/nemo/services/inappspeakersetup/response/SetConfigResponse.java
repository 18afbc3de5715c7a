/*
 * Holds the reply to sending a network configuration to the speaker. The error names which part of
 * the configuration was rejected: SSID, password, IP or encryption.
 */
package com.galravex.nemo.services.inappspeakersetup.response;

import com.google.gson.annotations.SerializedName;

// {
//    "success": true|false,
//    "error": "NOT_SUPPORTED | INVALID_SSID | INVALID_PASSWORD | INVALID_IP | INVALID_ENCRYPTION | UNDEFINED_ERROR",
// }
public class SetConfigResponse extends BaseResponse<SetConfigResponse.SetConfigError> {

    /**
     * Each constant carries the exact JSON string. A value Gson cannot match to any of them leaves
     * error null, so callers must handle null as well as these codes.
     */
    enum SetConfigError {
        @SerializedName("NOT_SUPPORTED")
        NOT_SUPPORTED,
        @SerializedName("INVALID_SSID")
        INVALID_SSID,
        @SerializedName("INVALID_PASSWORD")
        INVALID_PASSWORD,
        @SerializedName("INVALID_IP")
        INVALID_IP,
        @SerializedName("INVALID_ENCRYPTION")
        INVALID_ENCRYPTION,
        @SerializedName("UNDEFINED_ERROR")
        UNDEFINED_ERROR,
    }

    @Override
    public String toString() {
        return String.format("SetConfigResponse{success=%s, error=%s}", success, error);
    }
}
