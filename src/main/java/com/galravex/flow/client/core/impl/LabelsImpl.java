package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Labels;

/**
 *  LabelsImpl class
 */
public class LabelsImpl extends LabelListImpl implements Labels {
    /**
	 * LabelsImpl constructor.
	 */
    public LabelsImpl(long cObject, ClientImpl nativeClient) {
        super(cObject, nativeClient);

        // updateProperties already ran from the super constructor through dynamic dispatch; this
        // is a second call.
        updateProperties();
    }

    /**
	 * Clone this instance.
	 *
	 * @return The cloned {@link LabelsImpl}
	 */
    @Override
    public native LabelsImpl clone();

    @Override
    protected native void updateProperties();
}
