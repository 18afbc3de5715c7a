/*
 * Converts between transform settings XML and TransformsInfo. Parsing runs
 * TransformSettingsDocHandler over the string. Building fills the bass and treble templates with
 * integer values and wraps them in the TransformSettings root element with its namespace and
 * schema declarations.
 */
package com.calnevia.mansion.upnp.xml;

import com.calnevia.upnp.service.RenderingControl1.TransformsInfo;
import com.calnevia.utils.xml.XMLParser;

import java.io.StringReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TransformSettingsValueUtil {

	/**
	 * Each %d receives the desired level; the transform names are written exactly as given.
	 */
	private static final String bassTransformTemplate = "<transform name=\"BandEq_65_1040\"><Value>%d</Value></transform>";
	private static final String trebleTransformTemplate = "<transform name=\"BandEq_1250_20000\"><Value>%d</Value></transform>";
	/**
	 * The %s receives one or more transform elements, concatenated.
	 */
	private static final String transformStringTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
        "<TransformSettings xmlns=\"urn:schemas-upnp-org:av:TransformSettings\" " +
        "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
        "xsi:schemaLocation=\"urn:schemas-upnp-org:av:TransformSettings " +
        "http://www.upnp.org/schemas/av/TransformSettings.xsd\">" +
        "%s</TransformSettings>";
	private static final Logger logger = LoggerFactory.getLogger(TransformSettingsValueUtil.class);

	/**
	 * Null or empty input returns null, as does any parse exception, including one from a
	 * non-integer Value.
	 */
	public static TransformsInfo createTransformInfo(String transformString) {
		TransformsInfo transformsInfo = null;
        if (transformString != null && !transformString.isEmpty()) {
            final TransformSettingsDocHandler docHandler = new TransformSettingsDocHandler();
            final StringReader sr = new StringReader(transformString);
            try {
                XMLParser.parse(docHandler, sr);
            }
            catch (Exception e) {
                logger.warn("Parsing TransformSettings failed. Exception: {}", e.getMessage());
                return transformsInfo;
            }
            transformsInfo = docHandler.getTransformInfo();
        }
		return transformsInfo;
	}

    /**
     * Bass comes first, then treble. For example, (2, -1) yields the root wrapping a bass
     * transform with Value 2 followed by a treble transform with Value -1.
     */
    public static String createDesiredBassTrebleTransformXML(int desiredBass, int desiredTreble) {
        String customBassTransformString = String.format(bassTransformTemplate, desiredBass);
        String customTrebleTransformString = String.format(trebleTransformTemplate, desiredTreble);
        String customTransformString = customBassTransformString + customTrebleTransformString;

        String finalTransformString = String.format(transformStringTemplate, customTransformString);
        return finalTransformString;
    }

    /**
     * Produces a document holding only the bass transform, with no treble element at all.
     */
    public static String createDesiredBassTransformXML(int desiredBass) {
        String customBassTransformString = String.format(bassTransformTemplate, desiredBass);

        String finalTransformString = String.format(transformStringTemplate, customBassTransformString);
        return finalTransformString;
    }

    /**
     * Mirrors the bass-only builder with just the treble transform; for example, 4 gives a single
     * transform element with Value 4.
     */
    public static String createDesiredTrebleTransformXML(int desiredTreble) {
        String customTrebleTransformString = String.format(trebleTransformTemplate, desiredTreble);

        String finalTransformString = String.format(transformStringTemplate, customTrebleTransformString);
        return finalTransformString;
    }
}
