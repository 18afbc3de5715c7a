package com.galravex.nemo.services;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.mansion.SessionService;

/**
 * Provides information about the current SESSION Master IP address by connecting the to {@link SessionService} 
 *
 */
@EBean(scope=Scope.Singleton)
public class UPnPKnownDevicesSessionMasterService implements UPnPService.KnownDevicesProvider {
    
    @Bean
    SessionService sessionService; 

    /**
     * The known device is the session master, so UPnP lookups target whatever IP the session
     * service reports.
     */
    @Override
    public String getKnownDeviceIp() {
        return sessionService.getMasterIp();
    }
    
}
