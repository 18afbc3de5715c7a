package com.galravex.nemo.services.mansion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds product info for one device, identified by its IP.
 */
public class PSDeviceProductInfoService {
    
    private static final Logger logger = LoggerFactory.getLogger(PSDeviceProductInfoService.class);

    private ProductInfo productInfo;
    private boolean productInfoFetched = false;

    private final PureStreamDevice pureStreamDevice;
    
    PSDeviceProductInfoService(PureStreamDevice pureStreamDevice) {
        this.pureStreamDevice = pureStreamDevice;
    }
    
    /**
     * Does network I/O on the calling thread.
     */
    public void fetchProductInfoSync() {
        try {
            productInfo = PSDeviceProductInfoUtil.fetchProductInfo(pureStreamDevice.getIP());
            // Set only if the fetch did not throw and returned product info. On an exception,
            // productInfo keeps its previous value.
            productInfoFetched = productInfo != null;
        } catch (Exception e) {
            logger.error("fetchProductInfoSync Exception e:{}", e);
            productInfoFetched = false;
        }
    }
}
