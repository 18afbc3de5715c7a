/*
 * Gathers extra details about a found device by asking, at the Wi-Fi gateway address, for its
 * picture URL and its last connection status, then hands the filled FoundDeviceInfo to a listener.
 * Each startLoading call builds its own LoadingProcess, so loads share no state. The two fetches
 * report back in either order; each completion stores its value under the process's lock and then
 * checks whether both are done. The listener is called once per load, after both fetches have
 * reported, whether they succeeded or failed.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.content.Context;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.inappspeakersetup.response.LastConnectStatus;
import com.galravex.nemo.services.mansion.PSDeviceProductInfoUtil;

@EBean(scope = Scope.Singleton)
public class FoundDeviceInfoLoader {

    @RootContext
    Context context;
    @Bean
    NetworkStateService networkStateService;

    public interface FoundDeviceInfoLoadedListener {
        void onAdditionalInfoLoaded(FoundDeviceInfo additionalInfo);
    }

    /**
     * The listener is invoked later, on the thread of whichever fetch reports last.
     */
    public void startLoading(FoundDeviceInfoLoadedListener infoLoadedListener) {
        new LoadingProcess(infoLoadedListener).start();
    }

    private class LoadingProcess {
        private final FoundDeviceInfo additionalInfo = new FoundDeviceInfo();
        private final FoundDeviceInfoLoadedListener infoLoadedListener;
        /**
         * Set even when a fetch fails, so a failure still counts as finished and the listener is
         * not left waiting.
         */
        boolean devicePictureUrlLoaded = false;
        boolean lastConnectStatusLoaded = false;
        /**
         * Prevents a second notification when both completion paths see all loading finished.
         */
        private boolean listenerNotified = false;

        private LoadingProcess(FoundDeviceInfoLoadedListener infoLoadedListener) {
            this.infoLoadedListener = infoLoadedListener;
        }

        private void start() {
            // The gateway address of the current Wi-Fi connection serves as the device address for
            // both fetches.
            String deviceIP = networkStateService.getGatewayIp();
            fetchDevicePicture(deviceIP);
            fetchLastConnectionStatus(deviceIP);
        }

        private void fetchDevicePicture(String deviceIP) {
            PSDeviceProductInfoUtil.fetchDevicePicture(context, deviceIP, new PSDeviceProductInfoUtil.PictureFetchCallback() {
                @Override
                public void onPictureFetched(String pictureUrl) {
                    onPictureLoadingFinished(pictureUrl);
                }

                @Override
                public void onPictureFetchFailed() {
                    // A failed picture fetch is recorded as a null URL.
                    onPictureLoadingFinished(null);
                }
            });
        }

        private void onPictureLoadingFinished(String pictureUrl) {
            synchronized (this) {
                additionalInfo.devicePictureURL = pictureUrl;
                devicePictureUrlLoaded = true;
            }
            doActionIfAllLoadingFinished();
        }

        private void fetchLastConnectionStatus(String deviceIP) {
            new PSDeviceNetworkConfigService(deviceIP).fetchLastConnectionStatus(new PSDeviceNetworkConfigService.LastConnectionStatusFetchedCallback() {
                @Override
                public void onLastConnectionStatusFetched(LastConnectStatus lastConnectStatus) {
                    onLastConnectStatusLoadingFinished(lastConnectStatus);
                }

                @Override
                public void onLastConnectionStatusNotAvailable() {
                    onLastConnectStatusLoadingFinished(null);
                }
            });
        }

        private void onLastConnectStatusLoadingFinished(LastConnectStatus lastConnectStatus) {
            synchronized (this) {
                additionalInfo.lastConnectStatus = lastConnectStatus;
                lastConnectStatusLoaded = true;
            }
            doActionIfAllLoadingFinished();
        }

        /**
         * The check and the setting of listenerNotified happen in one synchronized block, so only
         * one caller gets true; the listener itself runs outside the lock.
         */
        private void doActionIfAllLoadingFinished() {
            boolean notifyListener;
            synchronized (this) {
                notifyListener = isAllLoadingFinished() && !listenerNotified;
                if (notifyListener) {
                    listenerNotified = true;
                }
            }
            if (notifyListener) {
                infoLoadedListener.onAdditionalInfoLoaded(additionalInfo);
            }
        }

        /**
         * Reentrant when called inside doActionIfAllLoadingFinished's block, since both lock the
         * same LoadingProcess instance.
         */
        private synchronized boolean isAllLoadingFinished() {
            return devicePictureUrlLoaded && lastConnectStatusLoaded;
        }
    }

}
