package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.users.impl.ContactsImpl;

/**
 * Base class for all typed Labels.
 */
public class LabelImpl implements Label {
    /**
     * Handle to the native Label; native methods use it and finalize passes it to releaseCObject.
     */
    protected long cObject;
    protected Client client;

	private String labelID;
	private boolean hasLabelID;
	private boolean isLabelIDFetched;
	private String name;
	private boolean hasName;
	private boolean isNameFetched;

    /**
	 * Creates LabelImpl.
	 *
	 * @param client
	 *            The FlowClient
	 */
    public LabelImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;

        // Called after both fields are assigned.
        updateProperties();
    }

    /**
	 * Clone this instance.
	 *
	 * @return The cloned {@link LabelImpl}
	 */
    @Override
    public native LabelImpl clone();

    @Override
    protected void finalize() {
        // Frees the native Label when collected, or again if a caller released it earlier.
        releaseCObject();
    }

    protected native void updateProperties();

	/**
	 * Set LabelID on the `Label` API object.
	 *
	 * @param labelID Id of the object
	 */
	@Override
	public native void setLabelID(String labelID);

	/**
	 * Return the current LabelID of the `Label` object.
	 *
	 * @return LabelID
	 */
	@Override
	public String getLabelID() {

		// Lazy load: loadLabelID must set isLabelIDFetched, since Java code never does.
		if (!isLabelIDFetched) {
			loadLabelID();
		}

		return this.labelID;	}

	public native void loadLabelID();

	/**
	 * Return `true` if the `labelID` JSON property is present, loading it first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasLabelID() {

		// Same flag as getLabelID, so the first of the two calls does the load.
		if (!isLabelIDFetched) {
			loadLabelID();
		}

		return this.hasLabelID;
	}

	/**
	 * Set Name on the `Label` API object.
	 *
	 * @param name Name of the object
	 */
	@Override
	public native void setName(String name);

	/**
	 * Return the current Name of the `Label` object.
	 *
	 * @return Name
	 */
	@Override
	public String getName() {

		// Name loads on first access and is cached afterwards.
		if (!isNameFetched) {
			loadName();
		}

		return this.name;	}

	public native void loadName();

	/**
	 * Return `true` if the `name` JSON property is present, loading it first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasName() {

		// Shares the name fetch flag with getName.
		if (!isNameFetched) {
			loadName();
		}

		return this.hasName;
	}

    /**
     * Public and also called from finalize, so an explicit call here is followed by another one at
     * collection.
     */
    public native void releaseCObject();

	/**
	 * Update the current `Label` object with the `label` passed as a parameter
	 *
	 * @param label Label object to be updated
	 */
	@Override
	public native void update(Label label);

	/**
	 * Delete the current `Label` object
	 */
	@Override
	public native void remove();

	/**
	 * Return the current contacts of the `Label` object.
	 *
	 * @return Contacts
	 */
	@Override
	public native ContactsImpl getContacts();

	/**
	 * Return `true` if the `Label` has contacts.
	 *
	 * @return True if the contacts are present
	 */
	@Override
	public native boolean hasContacts();
}
