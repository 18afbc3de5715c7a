/*
 * Ends a subscription by sending UNSUBSCRIBE with the SID to the subscription URL.
 */
package com.calnevia.upnp.event.http;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnsubscribeRequest extends AbstractSubscriptionRequest {
    private static final Logger logger = LoggerFactory.getLogger(UnsubscribeRequest.class);

    final String sid;

    public UnsubscribeRequest(URL subUrl, String sid) {
        super(subUrl);
        this.sid = sid;
    }

    public UnsubscribeRequest(String subUrl, String sid) throws MalformedURLException {
        super(subUrl);
        this.sid = sid;
    }

    public void unsubscribe() throws IOException {

        logger.debug("Sending unsubscribe request SubUrl:{}   sid:{}", subUrl, sid);

        // The reply is only logged, not parsed, so an error status from the device does not throw.
        // Newlines are replaced so the reply logs on one line.
        String response = sendMessage();
        logger.debug("Unsubscribe sent. Response:{}", response.replaceAll("\n", " "));
    }

    @Override
    protected String createMessage() {
        StringBuilder sb = new StringBuilder();

        appendOperationHeaderLine(sb, UNSUBSCRIBE_HEADER);
        appendHostHeaderLine(sb);
        // The SID is held without its prefix, so "uuid:" is added back here.
        appendGenericHeaderLine(sb, SID_HEADER, UUID + sid);
        appendEmptyLine(sb);

        return sb.toString();
    }

}
