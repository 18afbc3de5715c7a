/*
 * Holds a firmware upgrade answer. Gson fills its fields by the SerializedName keys, or createNew
 * builds one locally with only success and status set. Each enum maps a JSON string to the
 * constant of the same name, and UpgradeInfo carries the offered version, notes and upgrade type.
 * The Boolean fields are boxed so that an absent key stays null, which isSuccess and canUpgrade
 * read as true. The status helpers call equals on the constant, so a null status makes them return
 * false.
 */
package com.galravex.nemo.services.mansion.speakerupdate;

import com.google.gson.annotations.SerializedName;

public class UpgradeResponse  {
    /**
     * Every other field stays null here, so canUpgrade() reports true while getError(),
     * getReason() and getUpgradeInfo() return null.
     */
    public static UpgradeResponse createNew(boolean success, Status status) {
        UpgradeResponse response = new UpgradeResponse();
        response.success = success;
        response.status = status;
        return response;
    }

    public enum Error {
        @SerializedName("NOT_SUPPORTED") NOT_SUPPORTED,
        @SerializedName("NETWORK_ERROR") NETWORK_ERROR,
        @SerializedName("PORTAL_ERROR") PORTAL_ERROR,
        @SerializedName("UNDEFINED_ERROR") UNDEFINED_ERROR,
        @SerializedName("ALREADY_UPGRADING") ALREADY_UPGRADING,
        @SerializedName("PORTAL_ERROR_TIMEOUT") PORTAL_ERROR_TIMEOUT;
    }

    public enum Status {
        @SerializedName("UPGRADE_AVAILABLE") UPGRADE_AVAILABLE,
        @SerializedName("NO_UPGRADE_AVAILABLE") NO_UPGRADE_AVAILABLE,
        @SerializedName("UPGRADING") UPGRADING;
    }

    public enum Reason {
        @SerializedName("RUNNING_ON_BATTERIES") RUNNING_ON_BATTERIES,
        @SerializedName("BATTERY_LOW") BATTERY_LOW,
        @SerializedName("UNKNOWN") UNKNOWN
    }

    public static class UpgradeInfo {

        public enum UpgradeType {
            @SerializedName("MANDATORY") MANDATORY,
            @SerializedName("DELAYABLE") DELAYABLE,
            @SerializedName("OPTIONAL") OPTIONAL
        }

        @SerializedName("new_version")
        String newVersion;
        /**
         * The key must match the incoming JSON spelling exactly, or releseNotes stays null after
         * parsing.
         */
        @SerializedName("relese_notes")
        String releseNotes;
        @SerializedName("upgrade_type")
        UpgradeType upgradeType;


        public String getNewVersion() {
            return newVersion;
        }

        public String getReleseNotes() {
            return releseNotes;
        }

        public UpgradeType getUpgradeType() {
            return upgradeType;
        }

        @Override
        public String toString() {
            // The outer toString embeds this text through its upgradeInfo argument, or prints null
            // when no info was sent.
            return String.format("UpgradeInfo{newVersion='%s', releseNotes='%s', upgradeType='%s'}",
                    newVersion, releseNotes, upgradeType);
        }
    }

    @SerializedName("success")
    Boolean success;
    @SerializedName("error")
    Error error;
    @SerializedName("status")
    Status status;
    @SerializedName("can_upgrade")
    Boolean canUpgrade;
    @SerializedName("reason")
    Reason reason;
    @SerializedName("upgrade_info")
    UpgradeInfo upgradeInfo;

    public boolean isSuccess() {
        // a missing value counts as success
        return success == null || success;
    }

    public Error getError() {
        return error;
    }

    public Status getStatus() {
        return status;
    }

    public boolean canUpgrade() {
        // a missing value counts as upgradable
        return  canUpgrade == null || canUpgrade;
    }

    public Reason getReason() {
        return reason;
    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /**
     * For example, UPGRADING gives true here but false from isUpgradeAvailable, and
     * UPGRADE_AVAILABLE gives true from both.
     */
    public boolean isUpgradingOrUpgradeAvailable() {
        return Status.UPGRADING.equals(status) || Status.UPGRADE_AVAILABLE.equals(status);
    }

    public boolean isUpgradeAvailable() {
        return Status.UPGRADE_AVAILABLE.equals(status);
    }

    @Override
    public String toString() {
        // Raw field values are printed, so a response without a success key shows success=null
        // even though isSuccess() returns true.
        return String.format("UpgradeResponse{success=%s, error=%s, status=%s, canUpgrade=%s, reason=%s, upgradeInfo=%s}", success,
                error, status, canUpgrade, reason, upgradeInfo);
    }
}
