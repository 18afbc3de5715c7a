/*
 * An ArrayList of Label whose clone returns a new empty list, not a copy of the elements.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.core.Labels;

import java.util.ArrayList;

public class LabelsImpl extends ArrayList<Label> implements Labels {

    @Override
    public Labels clone() {
        return new LabelsImpl();
    }

}
