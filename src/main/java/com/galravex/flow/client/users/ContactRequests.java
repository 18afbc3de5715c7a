package com.galravex.flow.client.users;

import java.util.List;

/**
 * List of contact requests.
 */
public interface ContactRequests extends List<ContactRequest> {

    ContactRequests clone();
}
