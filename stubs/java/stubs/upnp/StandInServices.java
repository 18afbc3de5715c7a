/*
 * Part of the stand-in speaker (see StandInSpeaker): the state of a Pure speaker that renders media
 * and also serves a small media library, and the SOAP actions of its eight services. Every answer is
 * worked out from that state, which earlier actions set; nothing is answered from a fixed list. It is
 * a stand-in because no real speaker or media server can be had where the tests run.
 */
package stubs.upnp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The services, their descriptions (SCPD) and the speaker's state. Actions run one at a time.
 */
class StandInServices {

    /**
     * A UPnP error the action answers with, sent as a SOAP fault.
     */
    static class Fault extends Exception {
        final int code;

        Fault(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    /**
     * One service: its type, id, path part of its URLs, and its SCPD as "action: in Arg Var, out
     * Arg Var" lines and "Var type [events] [allowed,values]" lines.
     */
    static class Service {
        final String type;
        final String id;
        final String path;
        final String[] actions;
        final String[] variables;

        Service(String type, String id, String path, String[] actions, String[] variables) {
            this.type = type;
            this.id = id;
            this.path = path;
            this.actions = actions;
            this.variables = variables;
        }

        /**
         * The SCPD document built from the action and variable lines.
         */
        String scpd() {
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\"?>\n<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">\n");
            sb.append("<specVersion><major>1</major><minor>0</minor></specVersion>\n<actionList>\n");
            for (String action : actions) {
                String[] parts = action.split(":", 2);
                sb.append("<action><name>").append(parts[0].trim()).append("</name><argumentList>\n");
                for (String arg : parts[1].split(",")) {
                    String[] a = arg.trim().split(" ");
                    if (a.length == 3) {
                        sb.append("<argument><name>").append(a[1]).append("</name><direction>").append(a[0])
                                .append("</direction><relatedStateVariable>").append(a[2]).append("</relatedStateVariable></argument>\n");
                    }
                }
                sb.append("</argumentList></action>\n");
            }
            sb.append("</actionList>\n<serviceStateTable>\n");
            for (String variable : variables) {
                String[] v = variable.split(" ");
                boolean events = v.length > 2 && v[2].equals("events");
                sb.append("<stateVariable sendEvents=\"").append(events ? "yes" : "no").append("\"><name>").append(v[0])
                        .append("</name><dataType>").append(v[1]).append("</dataType>");
                String allowed = v.length > 2 && !events ? v[2] : (v.length > 3 ? v[3] : null);
                if (allowed != null) {
                    sb.append("<allowedValueList>");
                    for (String value : allowed.split(",")) {
                        sb.append("<allowedValue>").append(value).append("</allowedValue>");
                    }
                    sb.append("</allowedValueList>");
                }
                sb.append("</stateVariable>\n");
            }
            sb.append("</serviceStateTable>\n</scpd>\n");
            return sb.toString();
        }

        boolean hasAction(String name) {
            for (String action : actions) {
                if (action.split(":", 2)[0].trim().equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    static final String DEVICE_CLOCK_ID = "PUREDEVICECLOCK1";

    static final Service AV_TRANSPORT = new Service("urn:schemas-upnp-org:service:AVTransport:1", "urn:upnp-org:serviceId:AVTransport", "AVTransport",
            new String[]{
                    "SetAVTransportURI: in InstanceID A_ARG_TYPE_InstanceID, in CurrentURI AVTransportURI, in CurrentURIMetaData AVTransportURIMetaData",
                    "Play: in InstanceID A_ARG_TYPE_InstanceID, in Speed TransportPlaySpeed",
                    "Pause: in InstanceID A_ARG_TYPE_InstanceID",
                    "Stop: in InstanceID A_ARG_TYPE_InstanceID",
                    "Seek: in InstanceID A_ARG_TYPE_InstanceID, in Unit A_ARG_TYPE_SeekMode, in Target A_ARG_TYPE_SeekTarget",
                    "GetTransportInfo: in InstanceID A_ARG_TYPE_InstanceID, out CurrentTransportState TransportState, out CurrentTransportStatus TransportStatus, out CurrentSpeed TransportPlaySpeed",
                    "GetPositionInfo: in InstanceID A_ARG_TYPE_InstanceID, out Track CurrentTrack, out TrackDuration CurrentTrackDuration, out TrackMetaData CurrentTrackMetaData, out TrackURI CurrentTrackURI, out RelTime RelativeTimePosition, out AbsTime AbsoluteTimePosition, out RelCount RelativeCounterPosition, out AbsCount AbsoluteCounterPosition",
                    "SyncPlay: in InstanceID A_ARG_TYPE_InstanceID, in Speed TransportPlaySpeed, in ReferencePositionUnits A_ARG_TYPE_SeekMode, in ReferencePosition A_ARG_TYPE_SeekTarget, in ReferencePresentationTime A_ARG_TYPE_PresentationTime, in ReferenceClockId A_ARG_TYPE_ClockId",
                    "SyncStop: in InstanceID A_ARG_TYPE_InstanceID, in StopTime A_ARG_TYPE_PresentationTime, in ReferenceClockId A_ARG_TYPE_ClockId"},
            new String[]{"LastChange string events", "TransportState string STOPPED,PLAYING,PAUSED_PLAYBACK,NO_MEDIA_PRESENT",
                    "TransportStatus string OK,ERROR_OCCURRED", "TransportPlaySpeed string 1", "AVTransportURI string", "AVTransportURIMetaData string",
                    "CurrentTrack ui4", "CurrentTrackDuration string", "CurrentTrackMetaData string", "CurrentTrackURI string",
                    "RelativeTimePosition string", "AbsoluteTimePosition string", "RelativeCounterPosition i4", "AbsoluteCounterPosition i4",
                    "A_ARG_TYPE_SeekMode string REL_TIME,ABS_TIME", "A_ARG_TYPE_SeekTarget string", "A_ARG_TYPE_InstanceID ui4",
                    "A_ARG_TYPE_PresentationTime string", "A_ARG_TYPE_ClockId string"});

    /**
     * The standard RenderingControl:1 service requires ListPresets and SelectPreset. Neither is
     * listed here, so both answer fault 401.
     */
    static final Service RENDERING_CONTROL = new Service("urn:schemas-upnp-org:service:RenderingControl:1", "urn:upnp-org:serviceId:RenderingControl", "RenderingControl",
            new String[]{
                    "SetVolume: in InstanceID A_ARG_TYPE_InstanceID, in Channel A_ARG_TYPE_Channel, in DesiredVolume Volume",
                    "GetVolume: in InstanceID A_ARG_TYPE_InstanceID, in Channel A_ARG_TYPE_Channel, out CurrentVolume Volume",
                    "SetMute: in InstanceID A_ARG_TYPE_InstanceID, in Channel A_ARG_TYPE_Channel, in DesiredMute Mute",
                    "GetMute: in InstanceID A_ARG_TYPE_InstanceID, in Channel A_ARG_TYPE_Channel, out CurrentMute Mute",
                    "GetAllowedTransforms: in InstanceID A_ARG_TYPE_InstanceID, out CurrentAllowedTransformSettings AllowedTransformSettings",
                    "GetTransforms: in InstanceID A_ARG_TYPE_InstanceID, out CurrentTransformValues TransformSettings",
                    "SetTransforms: in InstanceID A_ARG_TYPE_InstanceID, in DesiredTransformValues TransformSettings"},
            new String[]{"LastChange string events", "Volume ui2", "Mute boolean", "AllowedTransformSettings string", "TransformSettings string",
                    "A_ARG_TYPE_Channel string Master", "A_ARG_TYPE_InstanceID ui4"});

    /**
     * The standard ConnectionManager:1 service requires GetProtocolInfo, GetCurrentConnectionIDs
     * and GetCurrentConnectionInfo. None of them is listed here, so each answers fault 401.
     */
    static final Service CONNECTION_MANAGER = new Service("urn:schemas-upnp-org:service:ConnectionManager:1", "urn:upnp-org:serviceId:ConnectionManager", "ConnectionManager",
            new String[]{
                    "X_PURE.COM_SetMasterClockID: in DeviceClockID A_ARG_TYPE_ClockID, in MasterClockID A_ARG_TYPE_ClockID",
                    "GetFeatureList: out FeatureList FeatureList",
                    "PrepareForConnection: in RemoteProtocolInfo A_ARG_TYPE_ProtocolInfo, in PeerConnectionManager A_ARG_TYPE_ConnectionManager, in PeerConnectionID A_ARG_TYPE_ConnectionID, in Direction A_ARG_TYPE_Direction, out ConnectionID A_ARG_TYPE_ConnectionID, out AVTransportID A_ARG_TYPE_AVTransportID, out RcsID A_ARG_TYPE_RcsID",
                    "ConnectionComplete: in ConnectionID A_ARG_TYPE_ConnectionID"},
            new String[]{"CurrentConnectionIDs string events", "X_PURE.COM_ClockSyncStatus string events", "FeatureList string",
                    "A_ARG_TYPE_ClockID string", "A_ARG_TYPE_ProtocolInfo string", "A_ARG_TYPE_ConnectionManager string",
                    "A_ARG_TYPE_ConnectionID i4", "A_ARG_TYPE_Direction string Input,Output", "A_ARG_TYPE_AVTransportID i4", "A_ARG_TYPE_RcsID i4"});

    /**
     * The standard ContentDirectory:1 service also requires GetSearchCapabilities,
     * GetSortCapabilities and GetSystemUpdateID. Only Browse is listed here, so those three answer
     * fault 401.
     */
    static final Service CONTENT_DIRECTORY = new Service("urn:schemas-upnp-org:service:ContentDirectory:1", "urn:upnp-org:serviceId:ContentDirectory", "ContentDirectory",
            new String[]{
                    "Browse: in ObjectID A_ARG_TYPE_ObjectID, in BrowseFlag A_ARG_TYPE_BrowseFlag, in Filter A_ARG_TYPE_Filter, in StartingIndex A_ARG_TYPE_Index, in RequestedCount A_ARG_TYPE_Count, in SortCriteria A_ARG_TYPE_SortCriteria, out Result A_ARG_TYPE_Result, out NumberReturned A_ARG_TYPE_Count, out TotalMatches A_ARG_TYPE_Count, out UpdateID A_ARG_TYPE_UpdateID"},
            new String[]{"SystemUpdateID ui4 events", "ContainerUpdateIDs string events", "A_ARG_TYPE_ObjectID string",
                    "A_ARG_TYPE_BrowseFlag string BrowseMetadata,BrowseDirectChildren", "A_ARG_TYPE_Filter string", "A_ARG_TYPE_Index ui4",
                    "A_ARG_TYPE_Count ui4", "A_ARG_TYPE_SortCriteria string", "A_ARG_TYPE_Result string", "A_ARG_TYPE_UpdateID ui4"});

    static final Service SPEAKER_MANAGEMENT = new Service("urn:schemas-pure-com:service:SpeakerManagement:1", "urn:pure-com:serviceId:SpeakerManagement", "SpeakerManagement",
            new String[]{
                    "IdentifyMe: in IdentifyPattern A_ARG_Type_IdentifyPattern",
                    "GetSpeakerOrientation: out CurrentSpeakerOrientation SpeakerOrientation",
                    "SetSpeakerOrientation: in NewSpeakerOrientation SpeakerOrientation",
                    "GetMultiChannelSpeaker: out CurrentMCSID MCSID, out CurrentMCSFriendlyName MCSFriendlyName, out CurrentSpeakerChannel SpeakerChannel",
                    "SetMultiChannelSpeaker: in NewMCSType MCSType, in NewMCSID MCSID, in NewMCSFriendlyName MCSFriendlyName, in NewSpeakerChannel SpeakerChannel",
                    "GetGroups: out CurrentGroups Groups",
                    "AddToGroup: in ID A_ARG_TYPE_GroupID, in Name A_ARG_TYPE_GroupName, in Metadata A_ARG_TYPE_GroupMetadata",
                    "RemoveFromGroup: in ID A_ARG_TYPE_GroupID",
                    "GetSession: out SessionID SessionID"},
            new String[]{"Groups string events", "SessionID string events", "A_ARG_Type_IdentifyPattern string DEFAULT,PATTERN1,PATTERN2,PATTERN3,PATTERN4,PATTERN5",
                    "SpeakerOrientation string HORIZONTAL,VERTICAL", "MCSID string", "MCSFriendlyName string", "MCSType string STEREO,STANDALONE",
                    "SpeakerChannel string STANDALONE_SPEAKER,LEFT_FRONT,RIGHT_FRONT", "A_ARG_TYPE_GroupID string", "A_ARG_TYPE_GroupName string",
                    "A_ARG_TYPE_GroupMetadata string"});

    static final Service SESSION_MANAGEMENT = new Service("urn:schemas-pure-com:service:SessionManagement:1", "urn:pure-com:serviceId:SessionManagement", "SessionManagement",
            new String[]{
                    "CreateSession: in Metadata Metadata, out SessionID SessionID",
                    "GetSession: out SessionID SessionID, out Metadata Metadata",
                    "DestroySession: in SessionID SessionID",
                    "AddUnitToSession: in SessionID SessionID, in UUID UUID",
                    "RemoveUnitFromSession: in SessionID SessionID, in UUID UUID"},
            new String[]{"SessionID string events", "Metadata string", "UUID string"});

    static final Service NETWORK_MANAGEMENT = new Service("urn:schemas-pure-com:service:NetworkManagement:1", "urn:pure-com:serviceId:NetworkManagement", "NetworkManagement",
            new String[]{"GetNetworkStatus: out CurrentNetworkStatus NetworkStatus"},
            new String[]{"NetworkStatus string"});

    static final Service RTSP_GATEWAY = new Service("urn:schemas-pure-com:service:RTSPGateway:1", "urn:pure-com:serviceId:RTSPGateway", "RTSPGateway",
            new String[]{
                    "GetRTSPGatewayURI: out RTSPGatewayURI RTSPGatewayURI",
                    "SetRTSPGatewayEnabled: in NewRTSPGatewayEnabledValue RTSPGatewayEnabled"},
            new String[]{"RTSPGatewayURI string", "RTSPGatewayEnabled boolean"});

    static final List<Service> SERVICES = Arrays.asList(AV_TRANSPORT, RENDERING_CONTROL, CONNECTION_MANAGER, CONTENT_DIRECTORY,
            SPEAKER_MANAGEMENT, SESSION_MANAGEMENT, NETWORK_MANAGEMENT, RTSP_GATEWAY);

    /**
     * An entry of the media library: a container or an item with at most one res.
     */
    static class LibraryObject {
        final String id;
        final String parentId;
        final String upnpClass;
        final String title;
        String artist;
        String album;
        String genre;
        String albumArtUri;
        int trackNumber;
        String resUrl;
        String resMimeType;
        long resSize;
        String resDuration;

        LibraryObject(String id, String parentId, String upnpClass, String title) {
            this.id = id;
            this.parentId = parentId;
            this.upnpClass = upnpClass;
            this.title = title;
        }

        boolean isContainer() {
            return upnpClass.startsWith("object.container");
        }
    }

    /**
     * Told of each evented variable that changes: the service, and the variable with its new value.
     */
    interface ChangeListener {
        void changed(Service service, Map<String, String> variables);
    }

    final ChangeListener changeListener;
    final String baseUrl;

    // AVTransport
    String transportState = "NO_MEDIA_PRESENT";
    String currentUri = "";
    String currentUriMetaData = "";
    long positionMs;
    long playingSinceMs;
    // RenderingControl
    int volume = 30;
    boolean mute;
    int bass = 0;
    int treble = 0;
    // ConnectionManager
    String masterClockId = "";
    int nextConnectionId = 1;
    final List<Integer> connectionIds = new ArrayList<Integer>();
    // ContentDirectory
    final Map<String, LibraryObject> library = new LinkedHashMap<String, LibraryObject>();
    int systemUpdateId = 1;
    // SpeakerManagement
    String lastIdentifyPattern;
    String orientation = "HORIZONTAL";
    String mcsType = "STANDALONE";
    String mcsId = "";
    String mcsFriendlyName = "";
    String speakerChannel = "STANDALONE_SPEAKER";
    final Map<String, String[]> groups = new LinkedHashMap<String, String[]>();
    // SessionManagement
    String sessionId = "";
    String sessionMetadata = "";
    final List<String> sessionUnits = new ArrayList<String>();
    // NetworkManagement: the network the speaker is on, set by whoever runs the stand-in
    String wlanSsid;
    String wlanBssid;
    int wlanSignalStrength;
    // RTSPGateway
    boolean rtspGatewayEnabled;

    StandInServices(String baseUrl, ChangeListener changeListener) {
        this.baseUrl = baseUrl;
        this.changeListener = changeListener;

        addContainer("0", "-1", "object.container", "Root");
        addContainer("1", "0", "object.container", "Music");
        LibraryObject album = addContainer("11", "1", "object.container.album.musicAlbum", "Loopback Sessions");
        album.artist = "The Stand-ins";
        album.genre = "Test";
        album.albumArtUri = baseUrl + "/media/11.jpg";
        addTrack("111", "11", "First Track", 1, "0:00:05.000", 80000);
        addTrack("112", "11", "Second Track", 2, "0:03:25.500", 3284000);
        addContainer("12", "1", "object.container.person.musicArtist", "The Stand-ins");
        LibraryObject live = addContainer("121", "12", "object.container.album.musicAlbum", "Stand-ins Live");
        live.artist = "The Stand-ins";
        live.genre = "Test";
        addTrack("1211", "121", "Live Track", 1, "0:04:00.000", 3840000);
        addContainer("13", "1", "object.container.genre.musicGenre", "Test");
        addContainer("14", "1", "object.container.playlistContainer", "Favourites");
        addPlaylistEntry("141", "14", "112");
        addPlaylistEntry("142", "14", "1211");
        LibraryObject radio = addObject("15", "1", "object.item.audioItem.audioBroadcast", "Loopback Radio");
        radio.resUrl = baseUrl + "/media/15.mp3";
        radio.resMimeType = "audio/mpeg";
        addContainer("2", "0", "object.container.storageFolder", "Pictures");
        LibraryObject photo = addObject("21", "2", "object.item.imageItem.photo", "Cover");
        photo.resUrl = baseUrl + "/media/21.jpg";
        photo.resMimeType = "image/jpeg";
        photo.resSize = 1024;
    }

    private LibraryObject addObject(String id, String parentId, String upnpClass, String title) {
        LibraryObject o = new LibraryObject(id, parentId, upnpClass, title);
        library.put(id, o);
        return o;
    }

    private LibraryObject addContainer(String id, String parentId, String upnpClass, String title) {
        return addObject(id, parentId, upnpClass, title);
    }

    private void addTrack(String id, String parentId, String title, int trackNumber, String duration, long size) {
        LibraryObject album = library.get(parentId);
        LibraryObject t = addObject(id, parentId, "object.item.audioItem.musicTrack", title);
        t.artist = album.artist;
        t.album = album.title;
        t.genre = album.genre;
        t.albumArtUri = album.albumArtUri;
        t.trackNumber = trackNumber;
        t.resUrl = baseUrl + "/media/" + id + ".mp3";
        t.resMimeType = "audio/mpeg";
        t.resSize = size;
        t.resDuration = duration;
    }

    /**
     * An entry of a playlist: an item of its own that plays the given track.
     */
    private void addPlaylistEntry(String id, String playlistId, String trackId) {
        LibraryObject track = library.get(trackId);
        LibraryObject e = addObject(id, playlistId, track.upnpClass, track.title);
        e.artist = track.artist;
        e.album = track.album;
        e.genre = track.genre;
        e.albumArtUri = track.albumArtUri;
        e.trackNumber = track.trackNumber;
        e.resUrl = track.resUrl;
        e.resMimeType = track.resMimeType;
        e.resSize = track.resSize;
        e.resDuration = track.resDuration;
    }

    static Service serviceForPath(String path) {
        for (Service service : SERVICES) {
            if (service.path.equals(path)) {
                return service;
            }
        }
        return null;
    }

    /**
     * Runs one action on the state and returns its out arguments in order.
     */
    synchronized Map<String, String> invoke(Service service, String action, Map<String, String> in) throws Fault {
        if (!service.hasAction(action)) {
            throw new Fault(401, "Invalid Action");
        }
        Map<String, String> out = new LinkedHashMap<String, String>();
        Args args = new Args(in);
        if (service == AV_TRANSPORT) {
            avTransport(action, args, out);
        } else if (service == RENDERING_CONTROL) {
            renderingControl(action, args, out);
        } else if (service == CONNECTION_MANAGER) {
            connectionManager(action, args, out);
        } else if (service == CONTENT_DIRECTORY) {
            contentDirectory(action, args, out);
        } else if (service == SPEAKER_MANAGEMENT) {
            speakerManagement(action, args, out);
        } else if (service == SESSION_MANAGEMENT) {
            sessionManagement(action, args, out);
        } else if (service == NETWORK_MANAGEMENT) {
            out.put("CurrentNetworkStatus", networkStatusXml());
        } else if (service == RTSP_GATEWAY) {
            if (action.equals("SetRTSPGatewayEnabled")) {
                rtspGatewayEnabled = args.bool("NewRTSPGatewayEnabledValue");
            } else {
                out.put("RTSPGatewayURI", rtspGatewayEnabled ? "rtsp://127.0.0.1" + baseUrl.substring(baseUrl.lastIndexOf(':')) + "/gateway" : "");
            }
        }
        return out;
    }

    /**
     * The in arguments; a missing one answers 402.
     */
    static class Args {
        final Map<String, String> in;

        Args(Map<String, String> in) {
            this.in = in;
        }

        String get(String name) throws Fault {
            String value = in.get(name);
            if (value == null) {
                throw new Fault(402, "Invalid Args");
            }
            return value;
        }

        String oneOf(String name, String... allowed) throws Fault {
            String value = get(name);
            if (!Arrays.asList(allowed).contains(value)) {
                throw new Fault(600, "Argument Value Invalid");
            }
            return value;
        }

        int integer(String name) throws Fault {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                throw new Fault(600, "Argument Value Invalid");
            }
        }

        boolean bool(String name) throws Fault {
            // UPnP boolean arguments must also be accepted as "yes" and "no" when received. Here
            // only 0, 1, true and false pass, and anything else gives fault 600. This holds for
            // SetMute and SetRTSPGatewayEnabled alike.
            String value = oneOf(name, "0", "1", "true", "false");
            return value.equals("1") || value.equals("true");
        }
    }

    // ---- AVTransport

    private void avTransport(String action, Args args, Map<String, String> out) throws Fault {
        if (args.integer("InstanceID") != 0) {
            throw new Fault(718, "Invalid InstanceID");
        }
        updateEndOfTrack();
        String before = transportState;
        if (action.equals("SetAVTransportURI")) {
            currentUri = args.get("CurrentURI");
            currentUriMetaData = args.get("CurrentURIMetaData");
            positionMs = 0;
            playingSinceMs = System.currentTimeMillis();
            // A new resource is loaded stopped, also while playing; Play starts it, and the
            // controller sees the transport go to PLAYING again.
            transportState = "STOPPED";
            Map<String, String> changed = new LinkedHashMap<String, String>();
            changed.put("AVTransportURI", currentUri);
            changed.put("CurrentTrackMetaData", currentUriMetaData);
            changed.put("CurrentTrackDuration", trackDuration());
            changed.put("TransportState", transportState);
            lastChange(AV_TRANSPORT, changed);
            return;
        } else if (action.equals("Play") || action.equals("SyncPlay")) {
            args.oneOf("Speed", "1");
            if (action.equals("SyncPlay")) {
                args.get("ReferenceClockId");
            }
            requireMedia();
            if (!transportState.equals("PLAYING")) {
                transportState = "PLAYING";
                playingSinceMs = System.currentTimeMillis();
            }
        } else if (action.equals("Pause")) {
            if (!transportState.equals("PLAYING")) {
                throw new Fault(701, "Transition not available");
            }
            positionMs = currentPositionMs();
            transportState = "PAUSED_PLAYBACK";
        } else if (action.equals("Stop") || action.equals("SyncStop")) {
            // A Pure speaker takes Stop in any state, also with no media (the app stops it before
            // it creates a session), and is STOPPED after it.
            transportState = "STOPPED";
            positionMs = 0;
        } else if (action.equals("Seek")) {
            String unit = args.get("Unit");
            if (!unit.equals("ABS_TIME") && !unit.equals("REL_TIME")) {
                throw new Fault(710, "Seek mode not supported");
            }
            requireMedia();
            long target = parseTime(args.get("Target"));
            long duration = parseTime(trackDuration());
            if (target < 0 || (duration >= 0 && target > duration)) {
                throw new Fault(711, "Illegal seek target");
            }
            positionMs = target;
            playingSinceMs = System.currentTimeMillis();
        } else if (action.equals("GetTransportInfo")) {
            out.put("CurrentTransportState", transportState);
            out.put("CurrentTransportStatus", "OK");
            out.put("CurrentSpeed", "1");
        } else if (action.equals("GetPositionInfo")) {
            boolean hasMedia = !transportState.equals("NO_MEDIA_PRESENT");
            String position = formatTime(currentPositionMs());
            out.put("Track", hasMedia ? "1" : "0");
            out.put("TrackDuration", trackDuration());
            out.put("TrackMetaData", currentUriMetaData);
            out.put("TrackURI", currentUri);
            out.put("RelTime", position);
            out.put("AbsTime", position);
            out.put("RelCount", "2147483647");
            out.put("AbsCount", "2147483647");
        }
        if (!before.equals(transportState)) {
            lastChange(AV_TRANSPORT, single("TransportState", transportState));
        }
    }

    private void requireMedia() throws Fault {
        if (transportState.equals("NO_MEDIA_PRESENT")) {
            throw new Fault(701, "Transition not available");
        }
    }

    private long currentPositionMs() {
        return transportState.equals("PLAYING") ? positionMs + System.currentTimeMillis() - playingSinceMs : positionMs;
    }

    /**
     * A library track has its res duration; any other URI has none to tell.
     */
    private String trackDuration() {
        for (LibraryObject o : library.values()) {
            if (o.resDuration != null && currentUri.equals(o.resUrl)) {
                return o.resDuration.substring(0, o.resDuration.indexOf('.'));
            }
        }
        return "NOT_IMPLEMENTED";
    }

    /**
     * A track played to its end stops there.
     */
    private void updateEndOfTrack() {
        long duration = parseTime(trackDuration());
        if (transportState.equals("PLAYING") && duration >= 0 && currentPositionMs() >= duration) {
            transportState = "STOPPED";
            positionMs = 0;
            lastChange(AV_TRANSPORT, single("TransportState", transportState));
        }
    }

    /**
     * "H:MM:SS" (a fraction is dropped) to milliseconds; -1 for anything else.
     */
    static long parseTime(String time) {
        Matcher m = Pattern.compile("(\\d+):(\\d\\d):(\\d\\d)(\\.\\d+)?").matcher(time);
        if (!m.matches()) {
            return -1;
        }
        return ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 1000;
    }

    static String formatTime(long ms) {
        long s = ms / 1000;
        return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    // ---- RenderingControl

    private void renderingControl(String action, Args args, Map<String, String> out) throws Fault {
        if (args.integer("InstanceID") != 0) {
            throw new Fault(702, "Invalid InstanceID");
        }
        if (action.endsWith("Volume") || action.endsWith("Mute")) {
            args.oneOf("Channel", "Master");
        }
        if (action.equals("SetVolume")) {
            int desired = args.integer("DesiredVolume");
            if (desired < 0 || desired > 100) {
                throw new Fault(601, "Argument Value Out of Range");
            }
            volume = desired;
            lastChange(RENDERING_CONTROL, single("Volume", "" + volume));
        } else if (action.equals("GetVolume")) {
            out.put("CurrentVolume", "" + volume);
        } else if (action.equals("SetMute")) {
            mute = args.bool("DesiredMute");
            lastChange(RENDERING_CONTROL, single("Mute", mute ? "1" : "0"));
        } else if (action.equals("GetMute")) {
            out.put("CurrentMute", mute ? "1" : "0");
        } else if (action.equals("GetAllowedTransforms")) {
            out.put("CurrentAllowedTransformSettings", "<TransformSettings><transform name=\"BandEq_65_1040\"><allowedValueRange><minimum>-6</minimum><maximum>6</maximum></allowedValueRange></transform>"
                    + "<transform name=\"BandEq_1250_20000\"><allowedValueRange><minimum>-6</minimum><maximum>6</maximum></allowedValueRange></transform></TransformSettings>");
        } else if (action.equals("GetTransforms")) {
            out.put("CurrentTransformValues", transformsXml());
        } else if (action.equals("SetTransforms")) {
            Document doc = parse(args.get("DesiredTransformValues"));
            NodeList transforms = doc.getElementsByTagName("transform");
            int newBass = bass;
            int newTreble = treble;
            for (int i = 0; i < transforms.getLength(); i++) {
                Element transform = (Element) transforms.item(i);
                NodeList values = transform.getElementsByTagName("Value");
                int value;
                try {
                    value = Integer.parseInt(values.item(0).getTextContent().trim());
                } catch (RuntimeException e) {
                    throw new Fault(600, "Argument Value Invalid");
                }
                if (value < -6 || value > 6) {
                    throw new Fault(601, "Argument Value Out of Range");
                }
                String name = transform.getAttribute("name");
                if (name.equals("BandEq_65_1040")) {
                    newBass = value;
                } else if (name.equals("BandEq_1250_20000")) {
                    newTreble = value;
                } else {
                    throw new Fault(600, "Argument Value Invalid");
                }
            }
            bass = newBass;
            treble = newTreble;
            lastChange(RENDERING_CONTROL, single("TransformSettings", transformsXml()));
        }
    }

    private String transformsXml() {
        return "<TransformSettings><transform name=\"BandEq_65_1040\"><Value>" + bass + "</Value></transform>"
                + "<transform name=\"BandEq_1250_20000\"><Value>" + treble + "</Value></transform></TransformSettings>";
    }

    // ---- ConnectionManager

    private void connectionManager(String action, Args args, Map<String, String> out) throws Fault {
        if (action.equals("X_PURE.COM_SetMasterClockID")) {
            if (!args.get("DeviceClockID").equals(DEVICE_CLOCK_ID)) {
                throw new Fault(600, "Argument Value Invalid");
            }
            String id = args.get("MasterClockID");
            if (!id.startsWith("BS:") && !id.startsWith("NTP:")) {
                throw new Fault(600, "Argument Value Invalid");
            }
            masterClockId = id;
            changed(CONNECTION_MANAGER, single("X_PURE.COM_ClockSyncStatus", clockSyncStatusXml()));
        } else if (action.equals("GetFeatureList")) {
            out.put("FeatureList", "<Features><Feature name=\"CLOCKSYNC\" version=\"1\"><masterClockId>" + xml(masterClockId)
                    + "</masterClockId><accuracy>" + requiredAccuracy() + "</accuracy></Feature>"
                    + "<X_PURE.COM_SupportedSyncProtocols>BS,NTP</X_PURE.COM_SupportedSyncProtocols></Features>");
        } else if (action.equals("PrepareForConnection")) {
            args.get("RemoteProtocolInfo");
            int id = nextConnectionId++;
            // A Pure speaker serves one controller: a new connection takes the place of the last.
            connectionIds.clear();
            connectionIds.add(id);
            out.put("ConnectionID", "" + id);
            out.put("AVTransportID", "0");
            out.put("RcsID", "0");
            changed(CONNECTION_MANAGER, single("CurrentConnectionIDs", connectionIdsValue()));
        } else if (action.equals("ConnectionComplete")) {
            if (!connectionIds.remove((Integer) args.integer("ConnectionID"))) {
                throw new Fault(706, "Invalid connection reference");
            }
            changed(CONNECTION_MANAGER, single("CurrentConnectionIDs", connectionIdsValue()));
        }
    }

    /**
     * BeaconSync is held tighter than NTP; in microseconds.
     */
    private long requiredAccuracy() {
        return masterClockId.startsWith("BS:") ? 100 : 1000;
    }

    String clockSyncStatusXml() {
        String protocol = masterClockId.isEmpty() ? "" : masterClockId.substring(0, masterClockId.indexOf(':'));
        return "<clockSyncStatus><syncProtocolID>" + protocol + "</syncProtocolID><masterClockID>" + xml(masterClockId)
                + "</masterClockID><requiredAccuracy>" + requiredAccuracy() + "</requiredAccuracy><withinAccuracy>"
                + !masterClockId.isEmpty() + "</withinAccuracy></clockSyncStatus>";
    }

    String connectionIdsValue() {
        StringBuilder sb = new StringBuilder();
        for (Integer id : connectionIds) {
            sb.append(sb.length() > 0 ? "," : "").append(id);
        }
        return connectionIds.isEmpty() ? "0" : sb.toString();
    }

    // ---- ContentDirectory

    private void contentDirectory(String action, Args args, Map<String, String> out) throws Fault {
        LibraryObject object = library.get(args.get("ObjectID"));
        if (object == null) {
            throw new Fault(701, "No such object");
        }
        // A standard Browse also carries Filter and SortCriteria, which limit the returned
        // properties and order the results. Here neither argument is read. A request without them
        // still succeeds, every property of each object is returned, and children come in the
        // order they were added to the library.
        String flag = args.oneOf("BrowseFlag", "BrowseMetadata", "BrowseDirectChildren");
        int start = args.integer("StartingIndex");
        int count = args.integer("RequestedCount");
        if (start < 0 || count < 0) {
            throw new Fault(402, "Invalid Args");
        }
        List<LibraryObject> matches = new ArrayList<LibraryObject>();
        if (flag.equals("BrowseMetadata")) {
            matches.add(object);
        } else {
            for (LibraryObject o : library.values()) {
                if (o.parentId.equals(object.id)) {
                    matches.add(o);
                }
            }
        }
        int end = (count == 0) ? matches.size() : Math.min(matches.size(), start + count);
        List<LibraryObject> returned = start < end ? matches.subList(start, end) : new ArrayList<LibraryObject>();
        StringBuilder didl = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (LibraryObject o : returned) {
            didl.append(didl(o));
        }
        didl.append("</DIDL-Lite>");
        out.put("Result", didl.toString());
        out.put("NumberReturned", "" + returned.size());
        out.put("TotalMatches", "" + matches.size());
        out.put("UpdateID", "" + systemUpdateId);
    }

    private String didl(LibraryObject o) {
        StringBuilder sb = new StringBuilder();
        String tag = o.isContainer() ? "container" : "item";
        sb.append('<').append(tag).append(" id=\"").append(xml(o.id)).append("\" parentID=\"").append(xml(o.parentId)).append("\" restricted=\"1\"");
        if (o.isContainer()) {
            int children = 0;
            for (LibraryObject c : library.values()) {
                children += c.parentId.equals(o.id) ? 1 : 0;
            }
            sb.append(" searchable=\"0\" childCount=\"").append(children).append('"');
        }
        sb.append("><dc:title>").append(xml(o.title)).append("</dc:title><upnp:class>").append(o.upnpClass).append("</upnp:class>");
        if (o.artist != null) {
            sb.append("<dc:creator>").append(xml(o.artist)).append("</dc:creator>");
            sb.append("<upnp:artist role=\"AlbumArtist\">").append(xml(o.artist)).append("</upnp:artist>");
        }
        if (o.album != null) {
            sb.append("<upnp:album>").append(xml(o.album)).append("</upnp:album>");
        }
        if (o.genre != null) {
            sb.append("<upnp:genre>").append(xml(o.genre)).append("</upnp:genre>");
        }
        if (o.albumArtUri != null) {
            sb.append("<upnp:albumArtURI>").append(xml(o.albumArtUri)).append("</upnp:albumArtURI>");
        }
        if (o.trackNumber > 0) {
            sb.append("<upnp:originalTrackNumber>").append(o.trackNumber).append("</upnp:originalTrackNumber>");
        }
        if (o.resUrl != null) {
            sb.append("<res protocolInfo=\"http-get:*:").append(o.resMimeType).append(":*\"");
            if (o.resSize > 0) {
                sb.append(" size=\"").append(o.resSize).append('"');
            }
            if (o.resDuration != null) {
                sb.append(" duration=\"").append(o.resDuration).append('"');
            }
            sb.append('>').append(xml(o.resUrl)).append("</res>");
        }
        sb.append("</").append(tag).append('>');
        return sb.toString();
    }

    // ---- SpeakerManagement

    private void speakerManagement(String action, Args args, Map<String, String> out) throws Fault {
        if (action.equals("IdentifyMe")) {
            lastIdentifyPattern = args.oneOf("IdentifyPattern", "DEFAULT", "PATTERN1", "PATTERN2", "PATTERN3", "PATTERN4", "PATTERN5");
        } else if (action.equals("GetSpeakerOrientation")) {
            out.put("CurrentSpeakerOrientation", orientation);
        } else if (action.equals("SetSpeakerOrientation")) {
            orientation = args.oneOf("NewSpeakerOrientation", "HORIZONTAL", "VERTICAL");
        } else if (action.equals("GetMultiChannelSpeaker")) {
            out.put("CurrentMCSID", mcsId);
            out.put("CurrentMCSFriendlyName", mcsFriendlyName);
            out.put("CurrentSpeakerChannel", speakerChannel);
        } else if (action.equals("SetMultiChannelSpeaker")) {
            String type = args.oneOf("NewMCSType", "STEREO", "STANDALONE");
            String channel = args.oneOf("NewSpeakerChannel", "STANDALONE_SPEAKER", "LEFT_FRONT", "RIGHT_FRONT");
            if (type.equals("STANDALONE") != channel.equals("STANDALONE_SPEAKER")) {
                throw new Fault(600, "Argument Value Invalid");
            }
            mcsType = type;
            mcsId = args.get("NewMCSID");
            mcsFriendlyName = args.get("NewMCSFriendlyName");
            speakerChannel = channel;
        } else if (action.equals("GetGroups")) {
            out.put("CurrentGroups", groupsXml());
        } else if (action.equals("AddToGroup")) {
            String id = args.get("ID");
            groups.put(id, new String[]{args.get("Name"), args.get("Metadata")});
            changed(SPEAKER_MANAGEMENT, single("Groups", groupsXml()));
        } else if (action.equals("RemoveFromGroup")) {
            if (groups.remove(args.get("ID")) == null) {
                throw new Fault(600, "Argument Value Invalid");
            }
            changed(SPEAKER_MANAGEMENT, single("Groups", groupsXml()));
        } else if (action.equals("GetSession")) {
            out.put("SessionID", sessionId);
        }
    }

    String groupsXml() {
        StringBuilder sb = new StringBuilder("<groups>");
        for (Map.Entry<String, String[]> group : groups.entrySet()) {
            sb.append("<group><id>").append(xml(group.getKey())).append("</id><name>").append(xml(group.getValue()[0]))
                    .append("</name><metadata>").append(xml(group.getValue()[1])).append("</metadata></group>");
        }
        return sb.append("</groups>").toString();
    }

    // ---- SessionManagement

    private void sessionManagement(String action, Args args, Map<String, String> out) throws Fault {
        if (action.equals("CreateSession")) {
            sessionMetadata = args.get("Metadata");
            sessionId = UUID.randomUUID().toString();
            sessionUnits.clear();
            out.put("SessionID", sessionId);
            sessionChanged();
        } else if (action.equals("GetSession")) {
            out.put("SessionID", sessionId);
            out.put("Metadata", sessionMetadata);
        } else {
            if (sessionId.isEmpty() || !sessionId.equals(args.get("SessionID"))) {
                throw new Fault(600, "Argument Value Invalid");
            }
            if (action.equals("DestroySession")) {
                sessionId = "";
                sessionMetadata = "";
                sessionUnits.clear();
                sessionChanged();
            } else if (action.equals("AddUnitToSession")) {
                String unit = args.get("UUID");
                if (!sessionUnits.contains(unit)) {
                    sessionUnits.add(unit);
                }
            } else if (action.equals("RemoveUnitFromSession")) {
                if (!sessionUnits.remove(args.get("UUID"))) {
                    throw new Fault(600, "Argument Value Invalid");
                }
            }
        }
    }

    private void sessionChanged() {
        changed(SESSION_MANAGEMENT, single("SessionID", sessionId));
        changed(SPEAKER_MANAGEMENT, single("SessionID", sessionId));
    }

    // ---- NetworkManagement

    String networkStatusXml() {
        if (wlanSsid == null) {
            return "<networkStatus><interface type=\"ethernet\"></interface></networkStatus>";
        }
        return "<networkStatus><interface type=\"wlan\"><ssid>" + xml(wlanSsid) + "</ssid><bssid>" + xml(wlanBssid)
                + "</bssid><signalStrength>" + wlanSignalStrength + "</signalStrength></interface></networkStatus>";
    }

    // ---- events

    /**
     * The evented variables of a service as they stand, sent to a new subscriber.
     */
    synchronized Map<String, String> eventedState(Service service) {
        Map<String, String> vars = new LinkedHashMap<String, String>();
        if (service == AV_TRANSPORT) {
            Map<String, String> all = new LinkedHashMap<String, String>();
            all.put("TransportState", transportState);
            all.put("TransportStatus", "OK");
            all.put("AVTransportURI", currentUri);
            all.put("CurrentTrackMetaData", currentUriMetaData);
            all.put("CurrentTrackDuration", trackDuration());
            vars.put("LastChange", lastChangeXml(service, all));
        } else if (service == RENDERING_CONTROL) {
            Map<String, String> all = new LinkedHashMap<String, String>();
            all.put("Volume", "" + volume);
            all.put("Mute", mute ? "1" : "0");
            all.put("TransformSettings", transformsXml());
            vars.put("LastChange", lastChangeXml(service, all));
        } else if (service == CONNECTION_MANAGER) {
            vars.put("CurrentConnectionIDs", connectionIdsValue());
            vars.put("X_PURE.COM_ClockSyncStatus", clockSyncStatusXml());
        } else if (service == CONTENT_DIRECTORY) {
            vars.put("SystemUpdateID", "" + systemUpdateId);
            vars.put("ContainerUpdateIDs", "");
        } else if (service == SPEAKER_MANAGEMENT) {
            vars.put("Groups", groupsXml());
            vars.put("SessionID", sessionId);
        } else if (service == SESSION_MANAGEMENT) {
            vars.put("SessionID", sessionId);
        }
        return vars;
    }

    private void lastChange(Service service, Map<String, String> changed) {
        changed(service, single("LastChange", lastChangeXml(service, changed)));
    }

    private static String lastChangeXml(Service service, Map<String, String> vars) {
        String ns = (service == AV_TRANSPORT) ? "AVT" : "RCS";
        StringBuilder sb = new StringBuilder("<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/" + ns + "/\"><InstanceID val=\"0\">");
        for (Map.Entry<String, String> var : vars.entrySet()) {
            sb.append('<').append(var.getKey());
            if (var.getKey().equals("Volume") || var.getKey().equals("Mute")) {
                sb.append(" channel=\"Master\"");
            }
            sb.append(" val=\"").append(xml(var.getValue())).append("\"/>");
        }
        return sb.append("</InstanceID></Event>").toString();
    }

    private void changed(Service service, Map<String, String> vars) {
        if (changeListener != null) {
            changeListener.changed(service, vars);
        }
    }

    private static Map<String, String> single(String name, String value) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put(name, value);
        return m;
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Document parse(String xml) throws Fault {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new Fault(402, "Invalid Args");
        }
    }
}
