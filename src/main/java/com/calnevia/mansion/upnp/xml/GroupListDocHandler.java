/*
 * Collects groups from group list XML. Start and end tags of id, name and metadata raise and lower
 * a flag, and text() stores the text in the matching pending field. Each closing group tag turns
 * the pending values into a Group and clears them. The groups wrapper element is not handled, and
 * id, name and metadata are recognised at any depth. Tag names are matched case-sensitively.
 */
package com.calnevia.mansion.upnp.xml;

import com.calnevia.mansion.upnp.SpeakerManagement1;
import com.calnevia.mansion.upnp.SpeakerManagement1.Group;
import com.calnevia.utils.xml.DocHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Xml handler responsible for fetching groups out of xml string using DocHandler (parserXML)
 */
public class GroupListDocHandler implements DocHandler {

	static final String GROUPS_TAG = "groups";
	static final String GROUP_TAG = "group";
	static final String ID_TAG = "id";
	static final String NAME_TAG = "name";
	static final String METADATA_TAG = "metadata";

	/**
	 * Grows across the whole parse; getGroupList hands out this same list.
	 */
	List<SpeakerManagement1.Group> groupList = new ArrayList<Group>();

	/**
	 * Pending values for the group being read; name and metadata may stay null.
	 */
	String groupId = null;
	boolean isInGroupIdTag = false;
	
	String groupName = null;
	boolean isInGroupNameTag = false;

	String groupMetadata = null;
	boolean isInGroupMetadataTag = false;

	@Override
	public void startDocument() throws Exception {
	}

	@Override
	public void endDocument() throws Exception {
	}

	@Override
	public void startElement(final String tag, final Hashtable<String, String> h) throws Exception {
		if (ID_TAG.equals(tag)) {
			isInGroupIdTag = true;
		}
		else if (NAME_TAG.equals(tag)) {
			isInGroupNameTag = true;
		}
		else if (METADATA_TAG.equals(tag)) {
			isInGroupMetadataTag = true;
		}
	}

	@Override
	public void endElement(final String tag) throws Exception {
		if (ID_TAG.equals(tag)) {
			isInGroupIdTag = false;
		}
		else if (NAME_TAG.equals(tag)) {
			isInGroupNameTag = false;
		}
		else if (METADATA_TAG.equals(tag)) {
			isInGroupMetadataTag = false;
		}
		else if (GROUP_TAG.equals(tag) && groupId != null) {
			// A group is added only when an id was seen, so a group without an id adds nothing.
			groupList.add(new Group(groupId, groupName, groupMetadata));
			groupId = null;
			groupName = null;
			groupMetadata = null;
		}
	}

	@Override
	public void text(final String str) throws Exception {
		// Flags are checked in the order id, name, metadata, so each text goes to one field only.
		if (isInGroupIdTag) {
			groupId = str;
		}
		else if (isInGroupNameTag) {
			groupName = str;
		} 
		else if (isInGroupMetadataTag) {
			groupMetadata = str;
		}
	}

	public List<Group> getGroupList() { return groupList; }

}
