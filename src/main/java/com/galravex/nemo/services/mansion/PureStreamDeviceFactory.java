/*
 * Builds PureStreamDevice instances for a UPnP UDN and name, handing each one the shared services
 * injected into this singleton factory plus the turned-on devices collection. Each call constructs
 * a new device and nothing is cached or looked up. Callers that must avoid two devices for the
 * same UDN have to check before calling.
 */
package com.galravex.nemo.services.mansion;

import android.content.Context;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;

/**
 * Simple facade for pure stream device creation.
 * Configures {@link com.galravex.nemo.services.mansion.PureStreamDevice} with required services.
 *
 */
@EBean(scope = Scope.Singleton)
public class PureStreamDeviceFactory {

    @RootContext
    Context context;

    @Bean
    MansionUIService mansionUIService;

    @Bean
    SessionService sessionService;

    @Bean
    PSDeviceErrorLoggerService errorLoggerService;

    @Bean
    NemoPSDeviceRegistrationConfig registrationConfig;

    public PureStreamDevice createPureStreamDevice(String upnpDeviceUdn, String upnpDeviceName) {

        // Fetched on each call through the generated accessor with the root context, rather than
        // held as an injected field.
        TurnedOnDevicesCollection turnedOnDevicesCollection = TurnedOnDevicesCollection_.getInstance_(context);

        PureStreamDevice device = new PureStreamDevice(
                mansionUIService,
                turnedOnDevicesCollection,
                sessionService,
                errorLoggerService,
                upnpDeviceUdn,
                upnpDeviceName,
                registrationConfig);

        return device;
    }
}
