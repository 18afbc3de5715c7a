/*
 * Refreshes an existing subscription by sending a SUBSCRIBE with the stored SID and a new timeout,
 * then replaces the stored response with the one the device returns.
 */
package com.calnevia.upnp.event.http;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RenewRequest extends AbstractSubscriptionRequest {

    private static final Logger logger = LoggerFactory.getLogger(RenewRequest.class);

    SubscriptionResponse sr;


    public RenewRequest(URL subUrl, SubscriptionResponse sr) {
        super(subUrl);
        this.sr = sr;
    }

    public RenewRequest(String subUrl, SubscriptionResponse sr) throws MalformedURLException {
        super(subUrl);
        this.sr = sr;
    }

    public void renew() throws IOException {

        logger.debug("Sending renew subscription request. SubUrl: {}  {}", subUrl, sr);

        String s = sendMessage();
        // Replacing sr means the next renew sends the SID from the latest reply.
        sr =  getSubscriptionResponse(s);

        logger.debug("Subscription response: " + sr);

    }

    @Override
    protected String createMessage() {
        StringBuilder sb = new StringBuilder();

        appendOperationHeaderLine(sb, AbstractSubscriptionRequest.SUBSCRIBE_HEADER);
        appendHostHeaderLine(sb);
        appendGenericHeaderLine(sb, AbstractSubscriptionRequest.SID_HEADER, AbstractSubscriptionRequest.UUID + sr.getSid());
        // The timeout requested is always the SubscribeRequest default of 300 seconds, not the
        // timeout of the previous response, and no CALLBACK or NT header is sent.
        appendGenericHeaderLine(sb, TIMEOUT_HEADER, SECOND + SubscribeRequest.DEFAULT_SUBSCRIPTION_TIMEOUT);
        appendEmptyLine(sb);

        return sb.toString();
    }
}
