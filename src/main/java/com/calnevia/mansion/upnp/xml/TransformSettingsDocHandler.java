/*
 * Reads transform settings XML into bass and treble support flags and values. A transform tag's
 * name attribute is mapped to a TransformType, which marks that type supported and makes it
 * current. The next non-empty Value end tag then parses its text as the current type's value.
 * getTransformInfo assembles the result on demand.
 */
package com.calnevia.mansion.upnp.xml;

import com.calnevia.upnp.service.RenderingControl1.TransformType;
import com.calnevia.upnp.service.RenderingControl1.TransformsInfo;
import com.calnevia.utils.xml.DocHandler;

import java.util.Hashtable;

public class TransformSettingsDocHandler implements DocHandler {

	static final String TRANSFORM_SETTINGS_TAG = "TransformSettings";
	static final String TRANSFORM_TAG = "transform";
	static final String TRANSFORM_TAG_NAME = "name";
	static final String VALUE = "Value";

	private boolean isTrebleSupported = false;
	/**
	 * Stays -1 when no Value was read for the type, even if the type is marked supported.
	 */
	private int bassVal = -1;
	private boolean isBassSupported = false;
	private int trebleVal = -1;

	private String currentText;
	private TransformType currentType;

	@Override
	public void startElement(String name, Hashtable<String, String> h) throws Exception {
		if (TRANSFORM_TAG.equalsIgnoreCase(name)) {
			String nameAttrValue = h.get(TRANSFORM_TAG_NAME);
			if (nameAttrValue != null) {
				// Unknown names give null, so Value text under them is ignored; known types other
				// than bass and treble set no flag.
				currentType = TransformType.getForValue(nameAttrValue);
				if (currentType != null) {
					switch (currentType) {
						case BASS:
							isBassSupported = true;
							break;
						case TREBLE:
							isTrebleSupported = true;
							break;
					}

				}
			}
		}
	}

	@Override
	public void endElement(String name) throws Exception {
		if (VALUE.equalsIgnoreCase(name) && currentText != null && !currentText.isEmpty() && currentType != null) {
			switch (currentType) {
				case BASS:
					// A non-integer value throws NumberFormatException out of the parse, and the
					// calling util turns that into a null result.
					bassVal = Integer.parseInt(currentText);
					break;
				case TREBLE:
					trebleVal = Integer.parseInt(currentText);
					break;
			}
			// Cleared so that a second Value under the same transform is ignored.
			currentType = null;
		}
		// Every end tag drops the pending text so that a later Value cannot read it.
		currentText = null;

	}

	@Override
	public void startDocument() throws Exception {

	}

	@Override
	public void endDocument() throws Exception {

	}

	@Override
	public void text(String text) throws Exception {
		currentText = (text == null || text.isEmpty()) ? null : text;

	}


	public TransformsInfo getTransformInfo() {
		// For example, a bass transform with Value 3 and no treble transform gives (true, 3,
		// false, -1).
		return new TransformsInfo(isBassSupported, bassVal, isTrebleSupported, trebleVal);
	}

}
