/*
 * Builds a UPnPDevice from a device description by reflection: each element name is matched,
 * ignoring case, to a public setter named set plus that name, and the element's text is passed to
 * it. startDocument must run first, because it creates the device. A device, icon or service start
 * tag switches the table of candidate setters and the object they are invoked on. Closing an icon
 * or service adds the new object to the device and switches back to the device's setters. Elements
 * seen before any such tag are ignored, since no setter table exists yet.
 */
package com.calnevia.upnp.xml;

import com.calnevia.ssdp.Device;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPIcon;
import com.calnevia.upnp.UPnPService;
import com.calnevia.upnp.service.AbstractService;
import com.calnevia.utils.xml.DocHandler;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Parses a UPnP device description, mapping element names onto setters of the device, icon and service objects.
 */
public class UPnPDeviceDescriptionHandler implements DocHandler {

	UPnPDevice upnpDevice = null;
	final Device device;

	Method[] methodTable;
	Method currentMethod;
	Object invokeTarget;
	
	UPnPService currentService;
	UPnPIcon currentIcon;

	String currentText;

	public UPnPDeviceDescriptionHandler(Device device) {
		
		this.device = device;
	}

	static final String DEVICE_TAG = "device";
	static final String ICON_TAG = "icon";
	static final String SERVICE_TAG = "service";
	static final String SET = "set";
	
	static final Package SERVICE_PACKAGE = AbstractService.class.getPackage();

	@Override
	public void startElement(String name, Hashtable<String, String> attributes) throws Exception {

		currentMethod = null;
		// Reset so an element with no text passes an empty string rather than the previous
		// element's text.
		currentText = "";
		if (name.equalsIgnoreCase(DEVICE_TAG)) {
			
			methodTable = UPnPDevice.class.getMethods();
			invokeTarget = upnpDevice;
			
		} else if (name.equalsIgnoreCase(ICON_TAG)) {
			
			currentIcon = new UPnPIcon();
			methodTable = UPnPIcon.class.getMethods();
			invokeTarget = currentIcon;
			
		} else if (name.equalsIgnoreCase(SERVICE_TAG)) {
			
			currentService = new UPnPService();
			methodTable = UPnPService.class.getMethods();
			invokeTarget = currentService;
			
		} else if (methodTable != null) {
			
			for (Method method : methodTable) {
				
				final String methodName = method.getName();
				// For example, a friendlyName element matches setFriendlyName; the first match in
				// getMethods order wins, and a name with no setter leaves currentMethod null so
				// its end tag does nothing.
				if (methodName.equalsIgnoreCase(SET + name)) {
					
					currentMethod = method;
					return;
				}
			}
		}
	}

	@Override
	public void endElement(String name) throws Exception {

		if (name.equalsIgnoreCase(ICON_TAG)) {
			
			// Icon handling
			if (currentIcon != null && upnpDevice != null) {
				
				upnpDevice.addUPnPIcon(currentIcon);
			}
			
			currentIcon = null;
			currentMethod = null;
			methodTable = UPnPDevice.class.getMethods();
			invokeTarget = upnpDevice;
			
		} else if (name.equalsIgnoreCase(SERVICE_TAG)) {
			
			// Service handling
			if (currentService != null && upnpDevice != null) {
				
				upnpDevice.addUPnPService(currentService);
			}
			
			currentService = null;
			currentMethod = null;
			methodTable = UPnPDevice.class.getMethods();
			invokeTarget = upnpDevice;
			
		} else if (currentMethod != null && invokeTarget != null) {
			
			// Normal element handling
			Object argument = currentText;
			
			final Class<?>[] params = currentMethod.getParameterTypes();
			// Setters taking a primitive int get the text parsed as a number
			if (params != null && params[0].equals(int.class)) {
				
				// An empty element leaves the number unset.
				if (currentText.isEmpty()) {
					currentMethod = null;
					return;
				}
				// Text "48" becomes the int 48; non-numeric text throws NumberFormatException out
				// of endElement.
				argument = Integer.parseInt(currentText);
			}
			
			// Any exception thrown by the setter itself reaches the caller wrapped in
			// InvocationTargetException.
			currentMethod.invoke(invokeTarget, argument);
			currentMethod = null;
		}
	}

	@Override
	public void startDocument() throws Exception {
	
		upnpDevice = new UPnPDevice(device);
	}

	@Override
	public void endDocument() throws Exception {
		
		// No-op
	}

	@Override
	public void text(String text) throws Exception {
		
		// Empty callbacks are skipped so they do not wipe text already stored for the current
		// element.
		if (text != null && text.length() > 0) {

			currentText = text;
		}
	}
	
	public UPnPDevice getUPnPDevice() {
		
		return upnpDevice;
	}
}
