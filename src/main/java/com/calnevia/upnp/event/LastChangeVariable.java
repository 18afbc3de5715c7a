package com.calnevia.upnp.event;

import com.calnevia.upnp.xml.SOAPTypesConverter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * <code>com.calnevia.upnp.event</code><br>
 * <code>LastChangeVariable.java</code>
 * </p>
 * <p>
 * Simple model class for LastChange events.<br>
 * A LastChange event allows to observe state variables whose change is very
 * frequent. Each "var" element in an LastChange variable set can be considered
 * an instance of this class. It is not related to the original service.
 * </p>
 * <p>
 * Each variable in a LastChange groups all its attributes and its name with
 * an associated {@link Map} object.
 * </p>
 * 
 */
public class LastChangeVariable {
	
	/**
	 * The name of the <code>val</code> attribute.
	 */
	public static final String VAL_ATTRIBUTE = "val";
	/**
	 * The name of the <code>Volume</code> variable.
	 */
	public static final String VOLUME_VARIABLE = "Volume";
	/**
	 * The name of the <code>Mute</code> variable.
	 */
	public static final String MUTE_VARIABLE = "Mute";
	/**
	 * The name of the <code>TransformSettings</code> variable.
	 */
	public static final String TRANSFORM_SETTINGS_VARIABLE = "TransformSettings";
	
	/**
	 * The map of the variable attributes plus the special "val" attribute. Each
	 * variable name element is considered an attribute.
	 */
	final Map<String, String> attributes = new HashMap<String, String>();
	/**
	 * The variable name.
	 */
	final String varName;

	/**
	 * Copies the given map, so later changes to it do not reach this variable; a null map leaves
	 * no attributes.
	 */
	public LastChangeVariable(String name, Map<String, String> attributes) {
		this.varName = name;
		if(attributes != null)
			this.attributes.putAll(attributes);
	}
	
	/**
	 * Get the variable name.
	 * 
	 * @return the variable name
	 */
	public String getVariableName(){
		return varName;
	}
	
	/**
	 * Get all the attributes of this variable, including the special "val"
	 * attribute. Each variable name element is considered an attribute.
	 * 
	 * @return all the attributes of this variable
	 */
	public Map<String, String> getAttributes() {
		// Returns the internal map itself, so a caller's edits change this variable.
		return attributes;
	}

	/**
	 * Get the specified attribute as a Boolean.
	 * 
	 * @param attrName	name of the attribute
	 * 
	 * @return the converted attribute value, or null if the attribute is absent
	 */
	public Boolean getAttributeAsBoolean(String attrName){
		String soapValue = attributes.get(attrName);
		// An absent attribute gives null without calling the converter, so the converter only ever
		// sees non-null strings.
		return soapValue != null ? SOAPTypesConverter.convertSoapStringToBoolean(soapValue) : null;
	}
	
	/**
	 * Same null rule as the Boolean form; how a malformed value converts is left to
	 * SOAPTypesConverter.
	 */
	public Integer getAttributeAsInteger(String attrName){
		String soapValue = attributes.get(attrName);
		return soapValue != null ? SOAPTypesConverter.convertSoapStringToInteger(soapValue) : null;
	}
	
	public Long getAttributeAsLong(String attrName){
		String soapValue = attributes.get(attrName);
		return soapValue != null ? SOAPTypesConverter.convertSoapStringToLong(soapValue) : null;
	}
	
	public String getAttributeAsString(String attrName){
		return attributes.get(attrName);
	}
	
	public Boolean getValAsBoolean(){
		return getAttributeAsBoolean(VAL_ATTRIBUTE);
	}
	
	public Integer getValAsInteger(){
		return getAttributeAsInteger(VAL_ATTRIBUTE);
	}
	
	public Long getValAsLong(){
		return getAttributeAsLong(VAL_ATTRIBUTE);
	}
	
	public String getValAsString(){
		return getAttributeAsString(VAL_ATTRIBUTE);
	}
	
	@Override
	public String toString(){
		// Prints "null" for the value when there is no val attribute, e.g. Mute=null.
		return varName + "=" + getValAsString();
	}
	
	/**
	 * Returns the first variable whose name matches exactly, case included, or null if there is
	 * none or the collection is null. A null variableName never matches, but a variable with a
	 * null name throws.
	 */
	public static LastChangeVariable findLastChangeVariableIn(Collection<LastChangeVariable> variables, String variableName){
		if(variables != null){
			for (LastChangeVariable variable : variables) {
				if(variable.getVariableName().equals(variableName))
					return variable;
			}
		}
		return null;
	}
}
