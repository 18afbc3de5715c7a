package com.galravex.nemo.services.inappspeakersetup.response;

import com.google.gson.annotations.SerializedName;

/**
 * Internal base class for every Speaker Setup API response class.
 * <p>
 * It is common that there's always a "success" flag and if it's false, there's an error code.
 * 
 * @param <ERROR> - the type of the response-specific error code.
 */
abstract class BaseResponse<ERROR> {

    /**
     * A missing or null "success" field counts as failure, so isSuccess never returns null.
     */
    @SerializedName("success")
    Boolean success;

    @SerializedName("error")
    ERROR error;

    public Boolean isSuccess() {
        return success != null && success;
    }

    public ERROR getError() {
        return error;
    }

}
