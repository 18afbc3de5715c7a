/*
 * Builds the alert dialog telling the user a media server cannot be reached. It looks up the
 * cached server name by UDN and formats the message with that name, or uses a generic text when no
 * name is cached.
 */
package com.galravex.nemo.activities.dlna.common;

import android.content.Context;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog_;
import com.calnevia.purelounge.R;

@EBean
public class NoMediaServerDialogFactory {
	@RootContext
	Context context;
	
	@Bean
	MediaServersCollection mediaServersCollection;
	
	public BaseAlertDialog createMessageDialog(String mediaServerUdn){
		String mediaServerName = mediaServersCollection.getCachedMediaServerName(mediaServerUdn);
		
		return createMessageDialogForServerName(mediaServerName);
	}
	
	private BaseAlertDialog createMessageDialogForServerName(String mediaServerName){
		String message;
		
		// A cached name is passed as the format argument to the accessible-message string; a null
		// name selects the unknown-library string instead.
		if(mediaServerName != null){
			message = String.format(context.getString(R.string.media_server_not_accessible_message), mediaServerName); 
		} else {
			message = context.getString(R.string.media_server_not_accessible_message_unknown_library);
		}
		
		BaseAlertDialog messageDialog = BaseAlertDialog_.builder().message(message).build();
		
		return messageDialog;
	}
}
