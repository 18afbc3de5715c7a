/*
 * A list of firmware images where doAdd returns a creation response and getImageTypes returns the
 * image types as content containers.
 */
package com.galravex.flow.client.users;

import com.galravex.flow.client.core.ContentContainers;
import com.galravex.flow.client.core.ResourceCreatedResponse;

import java.util.List;

public interface  FirmwareImages extends List<FirmwareImage>  {

    FirmwareImages clone();

    ResourceCreatedResponse doAdd(FirmwareImage image);

    ContentContainers getImageTypes();

    boolean hasImageTypes();
}
