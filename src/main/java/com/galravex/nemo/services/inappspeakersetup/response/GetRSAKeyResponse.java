package com.galravex.nemo.services.inappspeakersetup.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

//{
//  "success": true|false,
//  "error": "UNDEFINED_ERROR",
//
//  "key_n": [modulus of the public key],
//  "key_e": [exponent of the public key]
//}
public class GetRSAKeyResponse extends BaseResponse<GetRSAKeyResponse.RequestError> {

    /**
     * The key parts are kept exactly as the strings received; nothing here parses them into
     * numbers.
     */
    @SerializedName("key_n")
    String keyN;
    @SerializedName("key_e")
    String keyE;

    /**
     * Returns null unless both parts are non-empty, so callers must check for null rather than
     * rely on isSuccess.
     */
    public static GetRSAKeyResponse createFromValues(String keyN, String keyE) {
        if (!TextUtils.isEmpty(keyN) && !TextUtils.isEmpty(keyE)) {
            return new GetRSAKeyResponse(keyN, keyE);
        } else {
            return null;
        }
    }

    /**
     * Built only from values already known to be present, so success is forced true and error
     * stays null.
     */
    private GetRSAKeyResponse(String keyN, String keyE) {
        this.keyN = keyN;
        this.keyE = keyE;
        this.success = true;
    }

    public String getKeyN() {
        return this.keyN;
    }

    public String getKeyE() {
        return this.keyE;
    }

    @Override
    public String toString() {
        return String.format("GetRSAKeyResponse{success=%s, error=%s, keyN='%s', keyE='%s'}", success, error, keyN,
                keyE);
    }

    enum RequestError {
        // Currently, it looks like that this request has it's own, but yet undefined, error list
        @SerializedName("UNDEFINED_ERROR")
        UNDEFINED_ERROR,
    }
}
