package com.galravex.flow.client.users;

/**
 * The operations available for social network logins.
 */
public interface SocialNetworks {

    SocialNetworks clone();
}
