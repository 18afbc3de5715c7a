package com.calnevia.upnp.xml.cd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Generic Tag container is used to store data on one xml tag. It is XML parser
 * agnostic, so it doesn't use any of API specific classes. In container are
 * stored all data connected to just one tag. It means mainly attributes and
 * text value. Every child tag is also stored in separate
 * {@link GenericTagContainer}. By using this approach we get possibility to
 * make recursive analyze of XML tree.
 * 
 */
public class GenericTagContainer {
	private final String tag;
	private final Hashtable<String, String> attributes;
	/**
	 * Holds the last text set. The handler calls setTextValue on each text event, so earlier text
	 * is overwritten.
	 */
	String textValue;
	/**
	 * Map from tag name to list of tags with that name, which are children of this tag.
	 */
	private Hashtable<String, ArrayList<GenericTagContainer>> childComplexTags = null;

	/**
	 * The child map stays null until the first child is added, so leaf tags never allocate one.
	 * Attributes may also be null.
	 */
	public GenericTagContainer(String tag, Hashtable<String, String> attributes) {
		this.tag = tag;
		this.attributes = attributes;
	}

	/**
	 * Children with the same name stay in document order in their list, which is why getChildTag
	 * returns the first one.
	 */
	public void addChildTag(String subTagName, GenericTagContainer tag) {
		if (childComplexTags == null)
			childComplexTags = new Hashtable<String, ArrayList<GenericTagContainer>>();
		ArrayList<GenericTagContainer> tagsList = childComplexTags.get(subTagName);
		if(tagsList == null){
			tagsList = new ArrayList<GenericTagContainer>();
			childComplexTags.put(subTagName, tagsList);
		}
		tagsList.add(tag);
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public String getTag() {
		return tag;
	}

	public String getTextValue() {
		return textValue;
	}

	/**
	 * With a null attribute table every lookup returns null, the same as an absent attribute.
	 */
	public String getAttribute(String attrName) {
		return attributes != null ? attributes.get(attrName) : null;
	}

	/**
	 * Never returns null. Callers get an empty immutable list when no child has this name.
	 */
	public List<GenericTagContainer> getChildTags(String childTagName) {
		List<GenericTagContainer> tags = getChildTagsOrNull(childTagName);
		if (tags == null)
			tags = Collections.emptyList();
		return tags;
	}
	
	public GenericTagContainer getChildTag(String childTagName) {
		List<GenericTagContainer> tags =  getChildTagsOrNull(childTagName);
		return (tags != null) && !tags.isEmpty() ? tags.get(0) : null;
	}

	/**
	 * Returns null both when the child is absent and when it has no text, and callers cannot tell
	 * these cases apart.
	 */
	public String getChildTagText(String childTagName) {
		GenericTagContainer childTag = getChildTag(childTagName);
		return childTag != null ? childTag.getTextValue():null;
	}
	
	/**
	 * Helper method.
	 * 
	 * @param childTagName
	 *            If there is no children tags with this name then null is
	 *            returned.
	 * @return list of children tags with given name. If there is no children at
	 *         all then null is returned.
	 */
	private List<GenericTagContainer> getChildTagsOrNull(String childTagName) {
		return (childComplexTags == null) ? null : childComplexTags.get(childTagName);
	}
}
