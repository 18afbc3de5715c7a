/*
 * Collects device error messages in memory while the CaskeidConfig switch for storing them is on.
 * The bean has singleton scope, and after construction init asks NemoApplication's object graph to
 * inject caskeidConfig. logError reads that config on every call, so it must not be called before
 * injection.
 */
package com.galravex.nemo.services.mansion;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.CaskeidConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

@EBean(scope = Scope.Singleton)
public class PSDeviceErrorLoggerService {
    
    @Inject
    CaskeidConfig caskeidConfig;
    
    private List<String> errorList = new ArrayList<String>();
    
    @AfterInject
    protected void init() {
        NemoApplication.objectGraph.inject(this);
    }
    
    public void logError(String error, String url) {
        if (caskeidConfig.isStoringCaskeidDevicesErrorsOn()) {
            // Each entry is three lines: the formatted timestamp, the error text and the URL, with
            // no other separator between entries.
            String errorMessage = String.format("Date:%s\nerror:%s\nurl:%s", 
                    getCurrentDateTime(), error, url);
            errorList.add(errorMessage);
        }
    }
    
    private String getCurrentDateTime() {
        // A new formatter on each call gives a 24-hour timestamp in the default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }
    
    /**
     * Returns the list itself, so callers see entries added later.
     */
    public List<String> getErrorList() {
        return errorList;
    }
}
