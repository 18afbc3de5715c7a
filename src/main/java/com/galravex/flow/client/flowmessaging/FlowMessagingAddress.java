package com.galravex.flow.client.flowmessaging;

public interface FlowMessagingAddress {
    
    
    /**
     * Returns the address associated with this messaging address
     */
    String getAddress();
    /**
     * Redeclared so clone is public and typed to this interface.
     */
    FlowMessagingAddress clone();
    boolean hasAddress();

}
