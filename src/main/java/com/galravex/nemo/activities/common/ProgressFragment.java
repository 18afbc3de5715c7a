/*
 * Fragment whose only content is the frag_progress layout.
 */
package com.galravex.nemo.activities.common;

import com.googlecode.androidannotations.annotations.EFragment;

@EFragment(resName = "frag_progress")
public class ProgressFragment extends BaseNemoFragment {}
