/*
 * Wraps a device's RenderingControl service in typed Java methods for master volume, mute and
 * bass/treble transforms. Each method builds an argument map that starts with instance 0 and
 * passes it to the inherited invoker. The invoker also receives the action name, SERVICE_TYPE and
 * the shared argMap type table. Queries then read one named output from the returned map and fall
 * back to 0, false or null when that output is missing or of the wrong type, except getTransforms.
 * Transform writes go through the public setTransform overloads, which build an XML document and
 * hand it to the private setTransforms.
 */
package com.calnevia.upnp.service;

import com.calnevia.mansion.upnp.xml.TransformSettingsValueUtil;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.utils.StringUtils;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RenderingControl1 extends AbstractService implements RenderingControl {
	// Arguments
	public static final String INSTANCE_ID = "InstanceID";
	public static final String CHANNEL = "Channel";
	public static final String CHANNEL_MASTER = "Master";

	public static final String DESIRED_VOLUME = "DesiredVolume";
	public static final String CURRENT_VOLUME = "CurrentVolume";

	public static final String DESIRED_MUTE = "DesiredMute";
	public static final String CURRENT_MUTE = "CurrentMute";

	public static final String CURRENT_ALLOWED_TRANSFORM_SETTINGS = "CurrentAllowedTransformSettings";
	public static final String DESIRED_TRANSFORM_VALUES = "DesiredTransformValues";
	public static final String CURRENT_TRANSFORM_VALUES = "CurrentTransformValues";

	// Events
	public static final String VOLUME_EVENT = "Volume";

	// Actions
	static final String SET_VOLUME = "SetVolume";
	static final String GET_VOLUME = "GetVolume";
	static final String SET_MUTE = "SetMute";
	static final String GET_MUTE = "GetMute";

	static final String GET_ALLOWED_TRANSFORMS = "GetAllowedTransforms";
	static final String GET_TRANSFORMS = "GetTransforms";
	static final String SET_TRANSFORMS = "SetTransforms";

	/**
	 * Versioned type sent with every action, whereas the constructor passes the unversioned family
	 * type to the base class.
	 */
	public static String SERVICE_TYPE = "urn:schemas-upnp-org:service:RenderingControl:1";

	public static final Integer DEFAULT_INSTANCE_ID = Integer.valueOf( 0 );

	/**
	 * Static table from argument name to Java type, filled once at class load and passed with
	 * every invoke call; it covers both the input names sent and the output names read back.
	 */
	static Map<String, Class<?>> argMap = new HashMap<>();

	static {
		argMap.put( INSTANCE_ID, Integer.class );
		argMap.put( CHANNEL, String.class );
		argMap.put( DESIRED_VOLUME, Integer.class );
		argMap.put( CURRENT_VOLUME, Integer.class );
		argMap.put( DESIRED_MUTE, Boolean.class );
		argMap.put( CURRENT_MUTE, Boolean.class );
		argMap.put( CURRENT_ALLOWED_TRANSFORM_SETTINGS, String.class );
		argMap.put( DESIRED_TRANSFORM_VALUES, String.class );
		argMap.put( CURRENT_TRANSFORM_VALUES, String.class );
	}

	/**
	 * Passes the unversioned family type to the base class; per its declaration,
	 * ServiceNotPresentException reports a device that lacks this service.
	 */
	public RenderingControl1( UPnPDevice device ) throws MalformedURLException, ServiceNotPresentException {
		super( device, RenderingControl.FAMILY_SERVICE_TYPE );
	}

	public void setVolume( int volume ) throws UPnPException {
		// LinkedHashMap keeps insertion order, so the arguments stay in the order put: InstanceID,
		// Channel, DesiredVolume.
		LinkedHashMap<String, Object> args = new LinkedHashMap<>();
		args.put( INSTANCE_ID, DEFAULT_INSTANCE_ID );
		args.put( CHANNEL, CHANNEL_MASTER );
		args.put( DESIRED_VOLUME, Integer.valueOf( volume ) );

		// The reply map is ignored; nothing is reported back unless invoke throws.
		invoker.invoke( SERVICE_TYPE, SET_VOLUME, args, argMap );
	}

	public int getVolume() throws UPnPException {
		LinkedHashMap<String, Object> args = new LinkedHashMap<>();
		args.put( INSTANCE_ID, DEFAULT_INSTANCE_ID );
		args.put( CHANNEL, CHANNEL_MASTER );

		// Reads the CurrentVolume output from the reply map by its argument name.
		Object result = invoker.invoke( SERVICE_TYPE, GET_VOLUME, args, argMap ).get( CURRENT_VOLUME );
		// A missing or non-Integer value yields 0, which callers cannot tell apart from a real
		// volume of 0.
		if ((result == null) || !(result instanceof Integer))
			return 0;
		else {
			return ( (Integer) result ).intValue();
		}
	}

	public void setMute( boolean mute ) throws UPnPException {
		LinkedHashMap<String, Object> args = new LinkedHashMap<>();
		args.put( INSTANCE_ID, DEFAULT_INSTANCE_ID );
		args.put( CHANNEL, CHANNEL_MASTER );
		args.put( DESIRED_MUTE, Boolean.valueOf( mute ) );

		invoker.invoke( SERVICE_TYPE, SET_MUTE, args, argMap );
	}

	public boolean getMute() throws UPnPException {
		LinkedHashMap<String, Object> args = new LinkedHashMap<>();
		args.put( INSTANCE_ID, DEFAULT_INSTANCE_ID );
		args.put( CHANNEL, CHANNEL_MASTER );

		Object result = invoker.invoke( SERVICE_TYPE, GET_MUTE, args, argMap ).get( CURRENT_MUTE );
		// A missing or non-Boolean CurrentMute reads as false, so it looks the same as unmuted.
		if (result == null || !(result instanceof Boolean))
			return false;
		else {
			return ( (Boolean) result ).booleanValue();
		}
	}

	public String getAllowedTransforms() throws UPnPException {
		LinkedHashMap<String, Object> args = new LinkedHashMap<>();
		// Only InstanceID is sent; the transform actions here take no Channel argument.
		args.put( INSTANCE_ID, DEFAULT_INSTANCE_ID );

		Object result = invoker.invoke( SERVICE_TYPE, GET_ALLOWED_TRANSFORMS, args, argMap ).get(
				CURRENT_ALLOWED_TRANSFORM_SETTINGS );
		// Returns null when the renderer gives no String value.
		if (result == null || !(result instanceof String))
			return  null;
		else {
			return (String) result;
		}
	}

	public TransformsInfo getTransforms() throws UPnPException {
		LinkedHashMap<String, Object> args = new LinkedHashMap<>();
		args.put( INSTANCE_ID, DEFAULT_INSTANCE_ID );

		Object result = invoker.invoke( SERVICE_TYPE, GET_TRANSFORMS, args, argMap ).get( CURRENT_TRANSFORM_VALUES );
		// Unlike the other getters, this cast has no type check, so a non-String reply throws
		// ClassCastException.
		String r = (String) result;
		// Unescapes XML entities in the reply before createTransformInfo parses it into a
		// TransformsInfo.
		r = StringUtils.unescapeXML( r );
		return TransformSettingsValueUtil.createTransformInfo( r );
	}

	/**
	 * A null document means nothing was built for the request, and then no action is invoked at
	 * all.
	 */
	private void setTransforms( String desiredXMLDoc ) throws UPnPException {
		if ( desiredXMLDoc != null ) {
			LinkedHashMap<String, Object> args = new LinkedHashMap<>();
			args.put( INSTANCE_ID, DEFAULT_INSTANCE_ID );
			args.put( DESIRED_TRANSFORM_VALUES, desiredXMLDoc );

			invoker.invoke( SERVICE_TYPE, SET_TRANSFORMS, args, argMap );
		}
	}

	public void setTransform( TransformType type, int value ) throws UPnPException {
		String desiredXMLDoc = null;

		// BASS and TREBLE are the only constants, so only a null type leaves the document null and
		// makes setTransforms skip the request.
		if ( type == TransformType.BASS ) {
			desiredXMLDoc = TransformSettingsValueUtil.createDesiredBassTransformXML( value );
		} else if ( type == TransformType.TREBLE ) {
			desiredXMLDoc = TransformSettingsValueUtil.createDesiredTrebleTransformXML( value );
		}

		setTransforms( desiredXMLDoc );
	}

	/**
	 * Sets both bands with a single SetTransforms call built from one combined document.
	 */
	public void setTransform( int bassValue, int trebleValue ) throws UPnPException {
		String desiredXMLDoc = TransformSettingsValueUtil.createDesiredBassTrebleTransformXML( bassValue, trebleValue );
		setTransforms( desiredXMLDoc );
	}

	/**
	 * Each constant carries the band identifier string that getForValue matches against.
	 */
	public enum TransformType {
		BASS( "BandEq_65_1040" ), TREBLE( "BandEq_1250_20000" );

		String bandEq;

		TransformType( String bandEq ) {
			this.bandEq = bandEq;
		}

		/**
		 * Scans the constants in order and compares bandEq exactly; for example
		 * getForValue("BandEq_65_1040") gives BASS, while an unknown or null value returns null.
		 */
		public static TransformType getForValue( String value ) {
			for (TransformType type: TransformType.values()) {
				if ( type.bandEq.equals( value ) ) {
					return type;
				}
			}

			return null;
		}
	}

	/**
	 * Read-only snapshot of which bands may be changed and their current values; the false and -1
	 * initializers never survive, because the only constructor assigns all four fields.
	 */
	public static class TransformsInfo {
		private boolean isBassTransformAllowed = false;
		private boolean isTrebleTransformAllowed = false;
		private int bassValue = -1;
		private int trebleValue = -1;

		/**
		 * Arguments alternate an allowed flag and a value for each band, with the bass pair first
		 * and then the treble pair.
		 */
		public TransformsInfo( boolean isBassAlllowed, int bassValue, boolean isTrebleAllowed, int trebleValue ) {
			this.isBassTransformAllowed = isBassAlllowed;
			this.bassValue = bassValue;
			this.isTrebleTransformAllowed = isTrebleAllowed;
			this.trebleValue = trebleValue;
		}

		/**
		 * @return the bassValue
		 */
		public int getBassValue() {
			return bassValue;
		}

		/**
		 * @return the isBassTransformAllowed
		 */
		public boolean isBassTransformAllowed() {
			return isBassTransformAllowed;
		}

		/**
		 * @return the trebleValue
		 */
		public int getTrebleValue() {
			return trebleValue;
		}

		/**
		 * @return the isTrebleTransformAllowed
		 */
		public boolean isTrebleTransformAllowed() {
			return isTrebleTransformAllowed;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append( "TransformsInfo" ).append( "{" );
			builder.append( " isBassTransformAllowed=" ).append( isBassTransformAllowed );
			builder.append( " bassValue=" ).append( bassValue );
			builder.append( " isTrebleTransformAllowed=" ).append( isTrebleTransformAllowed );
			builder.append( " trebleValue=" ).append( trebleValue );
			builder.append( " }" );
			return builder.toString();
		}
	}
}
