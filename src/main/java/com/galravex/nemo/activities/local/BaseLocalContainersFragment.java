/*
 * Abstract fragment base whose only addition is the "PATH" argument key.
 */
package com.galravex.nemo.activities.local;

import com.galravex.nemo.activities.common.BaseNemoFragment;

public abstract class BaseLocalContainersFragment extends BaseNemoFragment {
	public static final String FARG_THIS_DIRECTORY_PATH = "PATH";

}
