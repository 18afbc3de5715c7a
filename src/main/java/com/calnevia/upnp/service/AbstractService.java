package com.calnevia.upnp.service;

import com.calnevia.ssdp.impl.LocalSSDPImpl;
import com.calnevia.upnp.SOAPInvoker;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPService;
import com.calnevia.upnp.UPnPServiceDescription;
import com.calnevia.upnp.xml.UPnPServiceDescriptionUtil;
import com.calnevia.utils.URLUtils;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common superclass for service wrappers. Holds common fields mostly and invocation methods.
 */
public abstract class AbstractService {
    protected final UPnPService service;
    protected final UPnPDevice device;
    protected final SOAPInvoker invoker;
    
    /** Not initiated at constructor, but upon first call to an explicit "fetch" 
     * method or to {@link #fetchIfNeededAndReturnUPnPServiceDescription()}
     */
    protected UPnPServiceDescription serviceDescription; 
    
    /**
     * The control URL is resolved against the description URL, so a relative control URL works.
     * Each call outcome is reported to the SSDP layer: success marks the device alive, failure
     * marks it dead.
     */
    protected AbstractService(UPnPDevice device, UPnPService service) throws MalformedURLException {
        this.service = service;
        this.device = device;
        String url = URLUtils.resolveUrl(device.getDescriptionUrl(), service.getControlUrl());
        invoker = new SOAPInvoker(
        		url, 
        		new SOAPInvoker.ConnectionStateListener() {
        			@Override
        			public void onSuccessfulConnection() {
        				LocalSSDPImpl.getInstance().notifyDeviceIsAlive(device.getRawDevice());
        			}
        			
        			@Override
        			public void onConnectionFailed() {
        				LocalSSDPImpl.getInstance().notifyDeviceIsDead(device.getRawDevice());
        			}
        		}
        		);
    }

    /**
     * Resolves the service by family first, so ServiceNotPresentException is thrown before any
     * invoker is created.
     */
    protected AbstractService(UPnPDevice device, String familyServiceType) throws MalformedURLException, ServiceNotPresentException {
        this(device, getDeviceServiceByFamily(device, familyServiceType));
    }

    protected static UPnPService getDeviceServiceByFamily(UPnPDevice device, String familyServiceType) throws ServiceNotPresentException {
        UPnPService service = device.getServiceFamily(familyServiceType);
        if (service == null) {
            throw new ServiceNotPresentException(String.format("The service of family %s is not present in device %s (UDN:%s)",
                    familyServiceType, device.getFriendlyName(), device.getUDN()));                    
        }
        return service;
    }

    /**
     * Requires an exact service type match, unlike getDeviceServiceByFamily.
     */
    protected static UPnPService getDeviceService(UPnPDevice device, String serviceType) throws ServiceNotPresentException {
        UPnPService service = device.getService(serviceType);
        if (service == null) {
            throw new ServiceNotPresentException(String.format("The service %s is not present in device %s (UDN:%s)",
                    serviceType, device.getFriendlyName(), device.getUDN()));                    
        }
        return service;
    }

    /**
     * Sends the wrapped service's own type. Subclass actions instead pass their fixed SERVICE_TYPE
     * constant.
     */
    protected HashMap<String, Object> invoke(String action, LinkedHashMap<String, Object> args, Map<String,Class<?>> argClasses) throws Exception {
        return invoker.invoke(service.getServiceType(), action, args, argClasses);
    }

    public String getServiceType() {
        return this.service.getServiceType();
    }

    public UPnPService getService() {
        return this.service;
    }

    public UPnPDevice getDevice() {
        return this.device;
    }

    /** 
     * Get (possibly cached, or empty) UPnPServiceDescription for the UPnPService wrapped by this class. 
     * Note there is often a discrepancy between the UPnPService description in the device description and its
     * UPnPServiceDescription; we assume the later is more trustworthy. See also 
     * {@link #fetchIfNeededAndReturnUPnPServiceDescription}.  
     */
	public UPnPServiceDescription getUPnPServiceDescription() {
		return this.serviceDescription;
	}
	
	/**
	 * Fetch the actual service description (fetched remotely and parsed) of the service wrapped by 
	 * this class. The fetch is not performed inline because it might be required only for specific 
	 * actions extending this class AND it might fail. The calling methods should decide based on 
	 * need whether to invoke this method or not.
	 * 
	 * TODO: 
	 * - add an option to distinguish between specific services where a better serialization 
	 * scheme of the actual service description might be required
	 * - add more specific Exception handling 
	 * - consider adding some optional SSDP-related data to find whether the actual remote UPnP service is 
	 *   alive without failing the parsing of the service description.
	 */
	public void fetchUPnPServiceDescription() {
        // The SCPD URL is resolved the same way as the control URL. Every call fetches again and
        // replaces any description already held.
        String serviceDescriptionUrl = URLUtils.resolveUrl(device.getDescriptionUrl(), service.getSCPDURL());
		this.serviceDescription = 
				UPnPServiceDescriptionUtil.fetchUPnPServiceDescription(serviceDescriptionUrl);
	}
	
	/**
	 * Perform {@link #fetchUPnPServiceDescription()} as required, then return.
	 */
	public UPnPServiceDescription fetchIfNeededAndReturnUPnPServiceDescription() {
		// Only a null field triggers a fetch. If a fetch yields null, the next call fetches again.
		if (this.serviceDescription == null) {
			this.fetchUPnPServiceDescription();
		}
		return this.serviceDescription;
	}
}
