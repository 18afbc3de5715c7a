/*
 * Converts values both ways between Java objects and the strings carried in SOAP messages.
 * Outgoing values are dispatched by runtime type. Incoming strings are dispatched by the requested
 * class to per-type parsers, which log bad input and return null.
 */
package com.calnevia.upnp.xml;

import com.calnevia.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts values between Java objects and their SOAP string representation.
 */
public abstract class SOAPTypesConverter {
	
	private static final Logger logger = LoggerFactory.getLogger(SOAPTypesConverter.class);

	public static String convertObjectToSoapString(Object value) {
		
		if (value == null) {
			
			return "";
		}
		else if (value instanceof String) {
			
			return StringUtils.escapeXML((String) value);
		}
		else if (value instanceof Boolean) {
			
			// Booleans go out as "1" or "0", which convertSoapStringToBoolean reads back as true
			// and false.
			return ((Boolean) value) ? "1" : "0";
		}
		else {
			
			// Other types use toString without escaping, so Integer 42 becomes "42".
			return value.toString();
		}
	}
	
	public static Object convertSoapStringToTypedValue(String soapValue, Class<?> dataType) {
		
		Object result = null;
		
		// Classes are compared exactly, so primitive int.class or any type not listed yields null.
		if (dataType == String.class) {
			
			result = soapValue;
			
		} else if (dataType == Integer.class) {
			
			result = convertSoapStringToInteger(soapValue);
			
		} else if (dataType == Long.class) {
			
			result = convertSoapStringToLong(soapValue);
			
		} else if (dataType == Boolean.class) {
			
			result = convertSoapStringToBoolean(soapValue);
		}
		
		return result;
	}
	
	public static Integer convertSoapStringToInteger(String soapValue) {
		
		Integer value = null;
		
		try {
			
			value = Integer.parseInt(soapValue);
			
		} catch (NumberFormatException nfe) {
			
			// Integer.parseInt also throws NumberFormatException for null, so null input ends here
			// too and is logged as NULL.
			logger.warn("Unable to convert value '" + (soapValue == null ? "NULL" : soapValue) + "' to Integer ");
		}
			
		return value;		
	}
	
	public static Long convertSoapStringToLong(String soapValue) {
		
		Long value = null;
		
		try {
			
			value = Long.parseLong(soapValue);
			
		} catch (NumberFormatException nfe) {
			
			logger.warn("Unable to convert value '" + (soapValue == null ? "NULL" : soapValue) + "' to Long ");
		}
			
		return value;		
	}
	
	public static Boolean convertSoapStringToBoolean(String soapValue) {
		
		// Only "1" or "true" in any case gives true; null, "0", "yes" and everything else give
		// false, so the result is never null.
		return soapValue != null && (soapValue.equals("1") || soapValue.equalsIgnoreCase("true"));	
	}

}
