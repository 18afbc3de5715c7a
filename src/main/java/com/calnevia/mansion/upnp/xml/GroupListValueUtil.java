/*
 * Turns a group list XML string into a list of groups using GroupListDocHandler. Null or empty
 * input and parse exceptions both give null. A document that parses but holds no group with an id
 * gives an empty list.
 */
package com.calnevia.mansion.upnp.xml;

import com.calnevia.mansion.upnp.SpeakerManagement1.Group;
import com.calnevia.utils.xml.XMLParser;

import java.io.StringReader;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util for fetching groups out of xml string using GroupListDocHandler
 */
public class GroupListValueUtil {

    private static final Logger logger = LoggerFactory.getLogger(GroupListValueUtil.class);

    public static List<Group> createGroupList(String currentGroups) {
        List<Group> groupList = null;
        if (currentGroups != null && !currentGroups.isEmpty()) {
            final GroupListDocHandler docHandler = new GroupListDocHandler();
            final StringReader sr = new StringReader(currentGroups);
            try {
                XMLParser.parse(docHandler, sr);
            }
            catch (Exception e) {
                // Only the exception message is logged, and no partial list is returned.
                logger.warn("Parsing GroupList failed. Exception:{}", e.getMessage());
                return groupList;
            }
            groupList = docHandler.getGroupList();
        }
        return groupList;
    }

}
