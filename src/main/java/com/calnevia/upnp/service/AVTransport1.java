/*
 * Wraps a device's AVTransport service so callers can set a media URI, play, pause, stop, seek and
 * read transport and position info. The constructor finds the service by family type through
 * AbstractService, which builds the SOAP invoker from the device description and control URLs.
 * Each action method then fills an ordered map of in-arguments, always starting with instance 0,
 * and sends it with the fixed version-1 service type and the shared argMap. Query actions turn the
 * returned out-argument map into TransportInfo or PositionInfo.
 */
package com.calnevia.upnp.service;

import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.utils.UnitConversions;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AVTransport1 extends AbstractService implements AVTransport {

    public static final String SET_AVTRANSPORT_URI = "SetAVTransportURI";
    public static final String PAUSE = "Pause";
    public static final String STOP = "Stop";
    public static final String SEEK = "Seek";
    public static final String CHANNEL_FREQ = "CHANNEL_FREQ";
    public static final String NOT_IMPLEMENTED = "NOT_IMPLEMENTED";
    public static final String PLAY = "Play";
    public static final String GET_TRANSPORT_INFO = "GetTransportInfo";
    public static final String GET_POSITION_INFO = "GetPositionInfo";


    /**
     * Not final; every action below sends this value as the service type, whatever version of the
     * service the family lookup found.
     */
    public static String SERVICE_TYPE = "urn:schemas-upnp-org:service:AVTransport:1";

    /**
     * Speed "1" is normal forward playback.
     */
    public static final String DEFAULT_PLAY_SPEED = "1";

    public static final String END_OF_MEDIA = "END_OF_MEDIA";
    public static final String FRAME = "FRAME";
    public static final String TRACK_NR = "TRACK_NR";
    public static final String SEEK_MODE_ABS_TIME = "ABS_TIME";
    public static final String SEEK_MODE_REL_TIME = "REL_TIME";
    public static final String TAPE_INDEX = "TAPE-INDEX";

    public static final String INSTANCE_ID = "InstanceID";
    /**
     * The only instance any action here addresses; it is sent as the string "0".
     */
    public static final int DEFAULT_INSTANCE_ID = 0;
    public static final String CURRENT_URI = "CurrentURI";
    public static final String CURRENT_URI_METADATA = "CurrentURIMetaData";
    public static final String TARGET = "Target";
    public static final String UNIT = "Unit";
    public static final String SPEED = "Speed";

    public static final String TRACK = "Track";
    public static final String TRACK_URI = "TrackURI";
    public static final String TRACK_METADATA = "TrackMetaData";
    public static final String TRACK_DURATION = "TrackDuration";
    
    public static final String CURRENT_TRANSPORT_STATE = "CurrentTransportState";
    public static final String CURRENT_TRANSPORT_STATUS = "CurrentTransportStatus";
    public static final String CURRENT_SPEED = "CurrentSpeed";
    
    public static final String REL_TIME = "RelTime";
    public static final String ABS_TIME = "AbsTime";
    public static final String REL_COUNT = "RelCount";
    public static final String ABS_COUNT = "AbsCount";

    
    /**
     * Maps in- and out-argument names to Java classes; it is static, filled once in the block
     * below and handed unchanged to every invoke.
     */
    protected static Map<String, Class<?>> argMap = new HashMap<String, Class<?>>();
    static {
    	argMap.put(INSTANCE_ID, Integer.class);
    	argMap.put(CURRENT_URI, String.class);
    	argMap.put(CURRENT_URI_METADATA, String.class);
    	argMap.put(SPEED, String.class);
    	argMap.put(CURRENT_TRANSPORT_STATE, String.class);
    	argMap.put(CURRENT_TRANSPORT_STATUS, String.class);
		argMap.put(CURRENT_SPEED, String.class);
		argMap.put(UNIT, String.class);
		argMap.put(TARGET, String.class);
		argMap.put(TRACK, Integer.class);
		argMap.put(TRACK_DURATION, String.class);
		argMap.put(TRACK_METADATA, String.class);
		argMap.put(TRACK_URI, String.class);
		argMap.put(REL_TIME, String.class);
		argMap.put(ABS_TIME, String.class);
		argMap.put(REL_COUNT, Integer.class);
		argMap.put(ABS_COUNT, Integer.class);
    }


    /**
     * Throws ServiceNotPresentException when the device lists no AVTransport of any version.
     */
    public AVTransport1(UPnPDevice device) throws MalformedURLException, ServiceNotPresentException {
        super(device, AVTransport.FAMILY_SERVICE_TYPE);
    }

    public void setAVTransportURI(final String avtURI, final String avtURIMetadata) throws UPnPException {
    	// LinkedHashMap keeps insertion order, so the invoker gets InstanceID first and the other
    	// arguments in the order they are put.
    	LinkedHashMap<String, Object> inArgs = new LinkedHashMap<>();
    	inArgs.put(INSTANCE_ID, "" + DEFAULT_INSTANCE_ID);
    	inArgs.put(CURRENT_URI, avtURI);
    	// A null metadata is sent as an empty string rather than being left out.
    	inArgs.put(CURRENT_URI_METADATA, avtURIMetadata == null ? "" : avtURIMetadata);
        invoker.invoke(SERVICE_TYPE, SET_AVTRANSPORT_URI, inArgs, argMap);
    }

    public void play() throws UPnPException {
    	LinkedHashMap<String, Object> inArgs = new LinkedHashMap<>();
    	inArgs.put(INSTANCE_ID, "" + DEFAULT_INSTANCE_ID);
    	inArgs.put(SPEED, DEFAULT_PLAY_SPEED);
        invoker.invoke(SERVICE_TYPE, PLAY, inArgs, argMap);
    }

    public void stop() throws UPnPException {
    	LinkedHashMap<String, Object> inArgs = new LinkedHashMap<>();
    	inArgs.put(INSTANCE_ID, "" + DEFAULT_INSTANCE_ID);
        invoker.invoke(SERVICE_TYPE, STOP, inArgs, argMap);
    }

    public void pause() throws UPnPException {
    	LinkedHashMap<String, Object> inArgs = new LinkedHashMap<>();
    	inArgs.put(INSTANCE_ID, "" + DEFAULT_INSTANCE_ID);
        invoker.invoke(SERVICE_TYPE, PAUSE, inArgs, argMap);
    }

    
    /**
     * Seek to absolute position in given media. (See Seek in the AVTransport spec).
     *
     * @param absTime    Absolute time position relative to the beginning of media. Given in
     *                    absolute time format: H+:MM:SS[.F+] or H+:MM:SS[.F0/F1].
     * @throws UPnPException if the service action invocation failed.
     */
    public void seekAbs(final String absTime) throws UPnPException {
    	LinkedHashMap<String, Object> inArgs = new LinkedHashMap<>();
    	inArgs.put(INSTANCE_ID, "" + DEFAULT_INSTANCE_ID);
    	// The same text as SEEK_MODE_ABS_TIME.
    	inArgs.put(UNIT, "ABS_TIME");
    	inArgs.put(TARGET, absTime);
        invoker.invoke(SERVICE_TYPE, SEEK, inArgs, argMap);
    }

    
    /**
     * Convenience method for seekAbs that takes absolute milliseconds offset as argument.
     * @param absOffsetMs  Milliseconds offset into the media.
     * @throws UPnPException if the unit conversion or the service action invocation failed.
     */
    public void seekAbs(long absOffsetMs) throws UPnPException {
        // A null result means the conversion failed, and it is reported as UPnPException 711
        // rather than sending a seek; for example 90000 ms is a target of 1 minute 30 seconds.
        String s = UnitConversions.millisToUPnPTime(new Long(absOffsetMs));
        if (s == null) {
            throw new UPnPException(711, "Unit conversion error");
        }

        this.seekAbs(s);
    }

    
    /**
     * GetTransportInfo - "This action returns information about current transport state". 
     * See AVTransport specification. */
    public TransportInfo getTransportInfo() throws UPnPException {
    	LinkedHashMap<String, Object> inArgs = new LinkedHashMap<>();
    	inArgs.put(INSTANCE_ID, "" + DEFAULT_INSTANCE_ID);

    	// A missing out-argument gives a null field, while a value that is not a String throws
    	// ClassCastException.
    	Map<String, Object> outArgs = invoker.invoke(SERVICE_TYPE, GET_TRANSPORT_INFO, inArgs, argMap);
        String state = (String) outArgs.get(CURRENT_TRANSPORT_STATE);
        String status = (String) outArgs.get(CURRENT_TRANSPORT_STATUS);
        String speed = (String) outArgs.get(CURRENT_SPEED);
        return new TransportInfo(state, status, speed);
    }


    /**
     * GetPositionInfo - "This action returns information about current position".
     * See AVTransport specification. 
     * @throws UPnPException if the service action invocation failed.
     **/
    public PositionInfo getPositionInfo() throws UPnPException {
    	LinkedHashMap<String, Object> inArgs = new LinkedHashMap<>();
    	inArgs.put(INSTANCE_ID, "" + DEFAULT_INSTANCE_ID);
    	Map<String, Object> outArgs = invoker.invoke(SERVICE_TYPE, GET_POSITION_INFO, inArgs, argMap);
        // PositionInfo is built from the raw out-argument map and reads the values it needs from
        // it.
        return new PositionInfo(outArgs);
    }
}
