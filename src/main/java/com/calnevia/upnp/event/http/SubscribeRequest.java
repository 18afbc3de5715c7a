/*
 * Creates a new event subscription by building a SUBSCRIBE request that names the callback URL,
 * sending it through the base class and returning the parsed SID and timeout.
 */
package com.calnevia.upnp.event.http;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscribeRequest extends AbstractSubscriptionRequest {

    private static final Logger logger = LoggerFactory.getLogger(SubscribeRequest.class);

    final String callbackUrl;

    /**
     * Seconds requested, sent as "TIMEOUT: Second-300"; RenewRequest asks for the same value.
     */
    static final int DEFAULT_SUBSCRIPTION_TIMEOUT = 300;

    public SubscribeRequest(URL subUrl, String callbackUrl) {
        super(subUrl);
        this.callbackUrl = callbackUrl;
    }

    public SubscribeRequest(String subUrl, String callbackUrl) throws MalformedURLException {
        super(subUrl);
        this.callbackUrl = callbackUrl;
    }

    @Override
    protected String createMessage() {
        StringBuilder sb = new StringBuilder();

        appendOperationHeaderLine(sb, SUBSCRIBE_HEADER);
        appendHostHeaderLine(sb);

        appendGenericHeaderLine(sb, CALLBACK_HEADER, "<" + callbackUrl + ">");
        appendGenericHeaderLine(sb, NT_HEADER, UPNP_EVENT_HEADER);
        appendGenericHeaderLine(sb, TIMEOUT_HEADER, SECOND + DEFAULT_SUBSCRIPTION_TIMEOUT);
        appendEmptyLine(sb);

        return sb.toString();
    }


    /**
     * Throws IOException when the reply status is not 200, through getSubscriptionResponse.
     */
    public SubscriptionResponse subscribe() throws IOException {

        logger.debug("Sending subscribe request. SubUrl:{}   CallBackUrl:{}", subUrl, callbackUrl);

        String s = sendMessage();
        SubscriptionResponse response = getSubscriptionResponse(s);

        logger.debug("Subscription response: " + response);

        return response;

    }
}
