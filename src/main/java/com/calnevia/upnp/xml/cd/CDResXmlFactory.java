/*
 * Turns one res tag into a CDRes, reading protocol info, size, bitrate and duration from
 * attributes and the URL from the tag text.
 */
package com.calnevia.upnp.xml.cd;

import com.calnevia.upnp.service.cd.CDRes;
import com.calnevia.upnp.xml.SOAPTypesConverter;

public class CDResXmlFactory {

	public final static String TAG_RES = "res";
	private final static String ATTR_PROTOCOL_INFO = "protocolInfo";
	private static final String ATTR_SIZE = "size";
	private static final String ATTR_BITRATE = "bitrate";
	private static final String ATTR_DURATION = "duration";

	public CDRes createCDRes(GenericTagContainer tagContainer) {
		// Accepts only res tags. CDObjectXmlFactory passes in the children it looked up under this
		// same TAG_RES name.
		if (!tagContainer.getTag().equals(TAG_RES)) {
			throw new IllegalArgumentException(
					"Tag passed to CDRestXmlFactory is not res");
		}

		CDRes cdRes = new CDRes();

		cdRes.setProtocolInfo(tagContainer.getAttribute(ATTR_PROTOCOL_INFO));

		String sizeString = tagContainer.getAttribute(ATTR_SIZE);
		// Size and bitrate are set only when present and convertible to an Integer; otherwise the
		// CDRes keeps its defaults.
		if (sizeString != null) {
		Integer size = SOAPTypesConverter.convertSoapStringToInteger(sizeString);
		if (size != null)
			cdRes.setSize(size);
		}
		
		String bitrateString = tagContainer.getAttribute(ATTR_BITRATE);
		if (bitrateString != null) {
		Integer bitrate = SOAPTypesConverter.convertSoapStringToInteger(bitrateString);
		if(bitrate != null)
			cdRes.setBitrate(bitrate);
		}

		cdRes.setDuration(tagContainer.getAttribute(ATTR_DURATION));

		String url = tagContainer.getTextValue();
		// The URL is required, so a res without text throws, and the caller drops just that
		// resource.
		if (url == null)
			throw new NullPointerException(
					"Tag res has no text value. Res cannot exist without url.");
		cdRes.setUrl(url);

		return cdRes;
	}

}
