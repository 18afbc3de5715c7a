/*
 * Gson fills the inherited success flag and an error limited to two codes for a speaker connect
 * reply. toString prints both raw fields, so an absent success shows as null, not false.
 */
package com.galravex.nemo.services.inappspeakersetup.response;

import com.google.gson.annotations.SerializedName;

//{
//    "success": true|false,
//    "error": "UNDEFINED_ERROR | NO_NETWORK_CONFIGURED"
//}
public class ConnectResponse extends BaseResponse<ConnectResponse.ConnectError> {

    enum ConnectError {
        @SerializedName("UNDEFINED_ERROR")
        UNDEFINED_ERROR,
        @SerializedName("NO_NETWORK_CONFIGURED")
        NO_NETWORK_CONFIGURED
    }

    @Override
    public String toString() {
        return String.format("ConnectResponse{success=%s, error=%s}", success, error);
    }
}
