package com.galravex.flow.client.users;

import com.galravex.flow.client.core.Client;

/**
 * Helper/utility class for the {@link User} API.
 */
public class UserHelper {
    
    /**
     * JSNI. It parses json as the user details and adds the user asynchronously. The callback
     * alerts on error and logs the details on success. JSON.parse throws on malformed json before
     * any request is sent.
     */
    public native static boolean createUser(Client client, String email, String userName, String password, boolean reOpt, boolean allowCommunication, String json)/*-{
       var callback = $entry(function(user, error, nonce) {
            if (error) {
                alert('An error occurred creating a user');
            } else {
                console.log("User details are: " + user.getDetails());
                return true;
            }
        });

        var userDetails = JSON.parse(json);
        client.users().doAdd(userDetails, callback);
        return true;
    }-*/;


    /**
     * Returns a new User from the client's user helper. It is not sent to the server.
     */
    public native static User newUser(Client client)/*-{
        return client.getUserHelper().newUser();

    }-*/;

    


}
