package com.galravex.flow.client.core;

import java.util.List;

/**
 * List of labels.
 */
public interface Labels extends List<Label> {

    Labels clone();
}
