/*
 * Reads a device's product info as JSON from its product_info endpoint into ProductInfo, either on
 * the calling thread or, for the device picture, on a background thread. fetchDevicePicture builds
 * an image URL from the first listed picture file and asks Picasso to prefetch it into its cache.
 * It then reports the URL, or a failure, through the callback. fetchProductInfo returns the parsed
 * ProductInfo directly.
 */
package com.galravex.nemo.services.mansion;

import android.content.Context;

import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.squareup.picasso.Picasso;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PSDeviceProductInfoUtil {

    private static final Logger logger = LoggerFactory.getLogger(PSDeviceProductInfoUtil.class);

    private static final String PRODUCT_INFO_URL = "http://%s/cgi-bin/product_info.lp?output=json";

    public interface PictureFetchCallback {
        public void onPictureFetched(String imageUrl);
        public void onPictureFetchFailed();
    }

    public static void fetchDevicePicture(final Context context, final String deviceIP, final PictureFetchCallback callback) {
        // The assert is checked only when assertions are enabled; callers must pass a non-null
        // callback, since both outcomes call it.
        assert callback != null;
        logger.debug("Fetching picture for device with ip={}", deviceIP);

        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                String url = getProductInfoUrl(deviceIP);

                ProductInfo productInfo = MansionRESTUtil.executeGetRequestForURL(url, ProductInfo.class, "fetchDevicePicture");

                // Failure is reported both when no product info comes back and when it lists no
                // pictures.
                if (productInfo != null && productInfo.hasPictures()) {
                    logger.debug("fetching Device Picture url success");

                    String imageUrl = String.format("http://%s/%s", deviceIP, productInfo.getPictures()[0].getFile());
                    // Picasso prefetches picture into its cache.
                    Picasso.with(context).load(imageUrl).fetch();

                    // Runs on the background thread right after the prefetch is requested, so the
                    // image may not yet be in the cache when the callback gets the URL.
                    callback.onPictureFetched(imageUrl);
                } else {
                    logger.error("fetchDevicePicture error");
                    callback.onPictureFetchFailed();
                }
            }
        });
    }

    /**
     * Runs the request on the calling thread and returns its result, which can be null;
     * PSDeviceProductInfoService.fetchProductInfoSync calls it.
     */
    public static ProductInfo fetchProductInfo(String deviceIP) {
        logger.debug("fetchProductInfoSync for deviceIP={}", deviceIP);

        String url = getProductInfoUrl(deviceIP);
        ProductInfo productInfo = MansionRESTUtil.executeGetRequestForURL(url, ProductInfo.class, "fetchProductInfoSync");

        logger.debug("productInfo fetched for deviceIP={}: {}", deviceIP, productInfo);

        return productInfo;
    }

    private static String getProductInfoUrl(String deviceIP) {
        return String.format(PRODUCT_INFO_URL, deviceIP);
    }

}
