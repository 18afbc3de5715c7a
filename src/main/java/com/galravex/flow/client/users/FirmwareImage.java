/*
 * Describes one firmware image: id, name, version, description, device and image type, download
 * URL, submitter, publish date, authorisation and a private flag. Every field has a getter, a
 * setter and a has-check, so an unset isPrivate can be told from false. update takes another
 * FirmwareImage as its source, and remove acts on this image.
 */
package com.galravex.flow.client.users;

import java.util.Date;

public interface  FirmwareImage {

    FirmwareImage clone();

    String getAuthorisation();

    String getDescription();

    String getDeviceType();

    String getFirmwareID();

    String getFirmwareImageUrl();

    String getImageType();

    boolean getIsPrivate();

    String getName();

    Date getPublishedDate();

    String getSubmittedBy();

    String getVersion();

    boolean hasAuthorisation();

    boolean hasDescription();

    boolean hasDeviceType();

    boolean hasFirmwareID();

    boolean hasFirmwareImageUrl();

    boolean hasImageType();

    boolean hasIsPrivate();

    boolean hasName();

    boolean hasPublishedDate();

    boolean hasSubmittedBy();

    boolean hasVersion();

    void remove();

    void setAuthorisation(String authorisation);

    void setDescription(String description);

    void setDeviceType(String deviceType);

    void setFirmwareID(String firmwareID);

    void setFirmwareImageUrl(String firmwareImageUrl);

    void setImageType(String imageType);

    void setIsPrivate(boolean isPrivate);

    void setName(String name);

    void setPublishedDate(Date publishedDate);

    void setSubmittedBy(String submittedBy);

    void setVersion(String version);

    void update(FirmwareImage image);
}
