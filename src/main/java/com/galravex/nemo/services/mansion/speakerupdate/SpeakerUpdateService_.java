/*
 * Supplies the single shared instance of the update service. getInstance_ builds it once, and
 * construction fills the three service fields before running init().
 */
package com.galravex.nemo.services.mansion.speakerupdate;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.SoftApStateService_;
import com.galravex.nemo.services.mansion.PureStreamDevicesCollection_;

public final class SpeakerUpdateService_ extends SpeakerUpdateService {

    private Context context_;
    private static SpeakerUpdateService_ instance_;

    private SpeakerUpdateService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((PureStreamDevicesCollection_) pureStreamDevicesCollection).afterSetContentView_();
            ((SoftApStateService_) softApStateService).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
        }
    }

    public void rebind(Context context) {
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = (Activity) this.context_;
        }
        // The fields are assigned before init() because init() registers listeners on the device
        // collection and the API service, which must already be set.
        pureStreamDevicesCollection = PureStreamDevicesCollection_.getInstance_(context_);
        softApStateService = SoftApStateService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        init();
    }

    public static SpeakerUpdateService_ getInstance_(Context context) {
        // Only the first call's context is kept. Later calls ignore their argument and return the
        // stored instance.
        if (instance_ == null) instance_ = new SpeakerUpdateService_(context.getApplicationContext());
        return instance_;
    }
}
