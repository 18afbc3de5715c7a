/*
 * Client-side proxy for a device's speaker-management UPnP service. Each public method packs its
 * input arguments into an ordered map keyed by the action's argument names and sends the named
 * action through the inherited invoker under SERVICE_TYPE. It then turns the returned output map
 * into enums or small holder objects. The nested enums carry the exact strings exchanged with the
 * device, and their getForValue methods map those strings back. One static argMap, shared by every
 * instance and every action, tells the invoker which Java type each output argument has.
 */
package com.calnevia.mansion.upnp;

import com.calnevia.mansion.upnp.xml.GroupListValueUtil;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.upnp.service.AbstractService;
import com.calnevia.upnp.service.ServiceNotPresentException;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for representing speaker role in a multiroom network
 */
public class SpeakerManagement1 extends AbstractService implements SpeakerManagement {
    private static final Logger logger = LoggerFactory.getLogger(SpeakerManagement1.class);

    public static String SERVICE_TYPE = "urn:schemas-pure-com:service:SpeakerManagement:1";

    /**
     * State variables
     */
    public static final String STATE_VARIABLE_A_ARG_TYPE_IDENTIFYPATTERN = "A_ARG_Type_IdentifyPattern";
    public static final String STATE_VARIABLE_MCSID = "MCSID";

    /**
     * Output state variables
     */
    public static final String CURRENT_SPEAKER_ORIENTATION = "CurrentSpeakerOrientation";
    public static final String CURRENT_MCS_ID = "CurrentMCSID";
    public static final String CURRENT_MCS_FRIENDLY_NAME = "CurrentMCSFriendlyName";
    public static final String CURRENT_SPEAKER_CHANNEL = "CurrentSpeakerChannel";
    public static final String CURRENT_GROUPS = "CurrentGroups";
    static final String SESSION_ID = "SessionID";

    /**
     * Input state variables
     */
    public static final String NEW_SPEAKER_ORIENTATION = "NewSpeakerOrientation";
    public static final String NEW_MCS_TYPE = "NewMCSType";
    public static final String NEW_MCS_ID = "NewMCSID";
    public static final String NEW_MCS_FRIENDLY_NAME = "NewMCSFriendlyName";
    public static final String NEW_SPEAKER_CHANNEL = "NewSpeakerChannel";
    /**
     * GROUP_ID, GROUP_NAME and GROUP_METADATA are the input argument names of AddToGroup;
     * RemoveFromGroup sends only GROUP_ID.
     */
    public static final String GROUP_ID = "ID";
    public static final String GROUP_NAME = "Name";
    public static final String GROUP_METADATA = "Metadata";
    static final String IDENTIFY_PATTERN = "IdentifyPattern";


    /**
     * Actions
     */
    static final String IDENTIFY_ME = "IdentifyMe";
    static final String GET_SPEAKER_ORIENTATION = "GetSpeakerOrientation";
    static final String SET_SPEAKER_ORIENTATION = "SetSpeakerOrientation";
    static final String GET_MULTI_CHANNEL_SPEAKER = "GetMultiChannelSpeaker";
    static final String SET_MULTI_CHANNEL_SPEAKER = "SetMultiChannelSpeaker";
    static final String GET_GROUPS = "GetGroups";
    static final String ADD_TO_GROUP = "AddToGroup";
    static final String REMOVE_FROM_GROUP = "RemoveFromGroup";
    static final String GET_SESSION = "GetSession";


    /**
     * Multi-channel speaker types; value is the string sent as NewMCSType by
     * setMultiChannelSpeaker.
     */
    public enum MCSType {
        Stereo("STEREO"),
        Standalone("STANDALONE");

        String value;

        MCSType(String value) {
            this.value = value;
        }

        /**
         * Linear search comparing wire strings exactly and case-sensitively; returns null for
         * unknown or null input, e.g. "stereo" gives null while "STEREO" gives Stereo.
         */
        static MCSType getForValue(String value) {
            for (MCSType item : values()) {
                if (item.value.equals(value)) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Blink or signal patterns for identifyMe; this class only sends them, so there is no
     * getForValue here.
     */
    public enum IdentifyPattern {
        Default("DEFAULT"),
        Pattern1("PATTERN1"),
        Pattern2("PATTERN2"),
        Pattern3("PATTERN3"),
        Pattern4("PATTERN4"),
        Pattern5("PATTERN5");

        String value;

        IdentifyPattern(String value) {
            this.value = value;
        }
    }

    /**
     * Channel roles used both when setting and when reading a multi-channel speaker.
     */
    public enum SpeakerChannel {
        StandaloneSpeaker("STANDALONE_SPEAKER"),
        LeftFront("LEFT_FRONT"),
        RightFront("RIGHT_FRONT");

        String value;

        SpeakerChannel(String value) {
            this.value = value;
        }

        /**
         * Same exact-match lookup; getMultiChannelSpeaker turns a null result into an exception.
         */
        static SpeakerChannel getForValue(String value) {
            for (SpeakerChannel item : values()) {
                if (item.value.equals(value)) {
                    return item;
                }
            }
            return null;
        }
    }

    public enum SpeakerOrientation {
        Horizontal("HORIZONTAL"),
        Vertical("VERTICAL");

        String value;

        SpeakerOrientation(String value) {
            this.value = value;
        }

        /**
         * A null result from here is logged and passed straight through by getSpeakerOrientation.
         */
        static SpeakerOrientation getForValue(String value) {
            for (SpeakerOrientation item : values()) {
                if (item.value.equals(value)) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Output-argument name to Java type table handed to every invoke call; being static, it is one
     * map for all instances and actions, and the CurrentGroups entry added by getGroups stays in
     * it afterwards.
     */
    static Map<String, Class<?>> argMap = new HashMap<String, Class<?>>();

    static {
        argMap.put(CURRENT_SPEAKER_ORIENTATION, String.class);
        argMap.put(CURRENT_MCS_ID, String.class);
        argMap.put(CURRENT_MCS_FRIENDLY_NAME, String.class);
        argMap.put(CURRENT_SPEAKER_CHANNEL, String.class);
        argMap.put(SESSION_ID, String.class);
    }

    public SpeakerManagement1(UPnPDevice device) throws MalformedURLException, ServiceNotPresentException {
        // The base class is given the unversioned service type, while every action below is
        // invoked with the versioned SERVICE_TYPE.
        super(device, "urn:schemas-pure-com:service:SpeakerManagement");
    }

    /**
     * Sends IdentifyMe with the pattern's wire string and reads no output; a null pattern throws
     * NullPointerException before anything is sent.
     */
    public void identifyMe(IdentifyPattern identifyPattern) throws UPnPException {
        // LinkedHashMap keeps the arguments in insertion order, which is the order they are handed
        // to the invoker.
        LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

        inArgs.put(IDENTIFY_PATTERN, identifyPattern.value);

        invoker.invoke(SERVICE_TYPE, IDENTIFY_ME, inArgs, argMap);
    }

    /**
     * Returns null, after logging a warning, when the device reports a string outside
     * SpeakerOrientation, so callers must handle null.
     */
    public SpeakerOrientation getSpeakerOrientation() throws UPnPException {

        // This action takes no inputs, so the map stays empty.
        LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

        Map<String, Object> outArgs = invoker.invoke(SERVICE_TYPE, GET_SPEAKER_ORIENTATION, inArgs, argMap);

        String speakerOrientationString = (String) outArgs.get(CURRENT_SPEAKER_ORIENTATION);
        SpeakerOrientation speakerOrientation = SpeakerOrientation.getForValue(speakerOrientationString);
        if (speakerOrientation == null) {
            logger.warn("Unknown value of '{}' output parameter: {}", CURRENT_SPEAKER_ORIENTATION, speakerOrientationString);
        }
        return speakerOrientation;
    }

    public void setSpeakerOrientation(SpeakerOrientation newSpeakerOrientation) throws UPnPException {
        LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

        // A null orientation throws NullPointerException here, before the action is sent.
        inArgs.put(NEW_SPEAKER_ORIENTATION, newSpeakerOrientation.value);

        invoker.invoke(SERVICE_TYPE, SET_SPEAKER_ORIENTATION, inArgs, argMap);
    }

    /**
     * Unlike getSpeakerOrientation, an unrecognised channel string here throws UPnPException with
     * code 0 instead of returning null; the id and friendly name are returned unchecked.
     */
    public MultiChannelSpeakerInfo getMultiChannelSpeaker() throws UPnPException {
        LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

        // These three types are already registered by the static initializer, so these puts leave
        // the map unchanged.
        argMap.put(CURRENT_MCS_ID, String.class);
        argMap.put(CURRENT_MCS_FRIENDLY_NAME, String.class);
        argMap.put(CURRENT_SPEAKER_CHANNEL, String.class);

        Map<String, Object> outArgs = invoker.invoke(SERVICE_TYPE, GET_MULTI_CHANNEL_SPEAKER, inArgs, argMap);

        String mcsId = (String) outArgs.get(CURRENT_MCS_ID);
        String mcsFriendlyName = (String) outArgs.get(CURRENT_MCS_FRIENDLY_NAME);
        String mcsSpeakerChannelString = (String) outArgs.get(CURRENT_SPEAKER_CHANNEL);
        SpeakerChannel speakerChannel = SpeakerChannel.getForValue(mcsSpeakerChannelString);
        if (speakerChannel == null) {
            throw new UPnPException(0, String.format("Unknown value of '%s' output parameter: %s", CURRENT_SPEAKER_CHANNEL, mcsSpeakerChannelString));
        }
        return new MultiChannelSpeakerInfo(mcsId, mcsFriendlyName, speakerChannel);
    }

    /**
     * The four inputs go out in this order; null enums throw NullPointerException, while the two
     * strings are passed to the invoker as given.
     */
    public void setMultiChannelSpeaker(MCSType newMcsType, String newMcsId, String newMcsFriendlyName, SpeakerChannel newSpeakerChannel) throws UPnPException {
        LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

        inArgs.put(NEW_MCS_TYPE, newMcsType.value);
        inArgs.put(NEW_MCS_ID, newMcsId);
        inArgs.put(NEW_MCS_FRIENDLY_NAME, newMcsFriendlyName);
        inArgs.put(NEW_SPEAKER_CHANNEL, newSpeakerChannel.value);

        invoker.invoke(SERVICE_TYPE, SET_MULTI_CHANNEL_SPEAKER, inArgs, argMap);

    }

    public List<Group> getGroups() throws UPnPException {

        LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

        // Registers CurrentGroups in the shared map before the call so the invoker knows its type;
        // the raw string is then handed to GroupListValueUtil to build the list.
        argMap.put(CURRENT_GROUPS, String.class);

        Map<String, Object> outArgs = invoker.invoke(SERVICE_TYPE, GET_GROUPS, inArgs, argMap);

        String currentGroups = (String) outArgs.get(CURRENT_GROUPS);

        return GroupListValueUtil.createGroupList(currentGroups);
    }

    /**
     * The caller supplies the group id itself; name and metadata travel as given.
     */
    public void addToGroup(String groupUuid, String groupName, String groupMetadata) throws UPnPException {
        LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

        inArgs.put(GROUP_ID, groupUuid);
        inArgs.put(GROUP_NAME, groupName);
        inArgs.put(GROUP_METADATA, groupMetadata);

        invoker.invoke(SERVICE_TYPE, ADD_TO_GROUP, inArgs, argMap);
    }

    public void removeFromGroup(String groupUuid) throws UPnPException {
        LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

        inArgs.put(GROUP_ID, groupUuid);

        invoker.invoke(SERVICE_TYPE, REMOVE_FROM_GROUP, inArgs, argMap);

    }

    /**
     * Returns the SessionID output cast to String with no further checks; a non-String value would
     * throw ClassCastException.
     */
    public String getSession() throws UPnPException {
        LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();

        Map<String, Object> outArgs = invoker.invoke(SERVICE_TYPE, GET_SESSION, inArgs, argMap);

        return (String) outArgs.get(SESSION_ID);
    }

    /**
     * Read-only result of getMultiChannelSpeaker; its constructor is package-private, so code
     * outside this package cannot create one.
     */
    public static class MultiChannelSpeakerInfo {
        private String mcsId;
        private String mcsFriendlyName;
        private SpeakerChannel speakerChannel;

        MultiChannelSpeakerInfo(String mcsId, String mcsFriendlyName, SpeakerChannel speakerChannel) {
            this.mcsId = mcsId;
            this.mcsFriendlyName = mcsFriendlyName;
            this.speakerChannel = speakerChannel;
        }

        public String getMcsId() {
            return mcsId;
        }

        public String getMcsFriendlyName() {
            return mcsFriendlyName;
        }

        public SpeakerChannel getSpeakerChannel() {
            return speakerChannel;
        }

        @Override
        public String toString() {
            // Unset or null fields print as 'null', with string fields wrapped in single quotes.
            final StringBuilder sb = new StringBuilder("MultiChannelSpeakerInfo{");
            sb.append("mcsId='").append(mcsId).append('\'');
            sb.append(", mcsFriendlyName='").append(mcsFriendlyName).append('\'');
            sb.append(", speakerChannel=").append(speakerChannel);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Read-only group entry with a public constructor; GroupListValueUtil returns lists of these,
     * and addToGroup takes the same three values as separate strings.
     */
    public static class Group {
        private String uuid;
        private String name;
        private String metadata;

        public Group(String uuid, String name, String metadata) {
            this.uuid = uuid;
            this.name = name;
            this.metadata = metadata;
        }

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getMetadata() {
            return metadata;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Group{");
            sb.append("uuid='").append(uuid).append('\'');
            sb.append(", name='").append(name).append('\'');
            sb.append(", metadata='").append(metadata).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
