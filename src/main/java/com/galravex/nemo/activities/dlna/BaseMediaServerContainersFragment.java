/*
 * Abstract base fragment that only defines the argument keys for a media server's UDN and a
 * container ID.
 */
package com.galravex.nemo.activities.dlna;

import com.galravex.nemo.activities.common.BaseNemoFragment;

public abstract class BaseMediaServerContainersFragment extends BaseNemoFragment {
    
    public static final String FARG_MEDIA_SERVER_UDN = "UDN";
    public static final String FARG_CONTAINER_ID = "ID";

}
