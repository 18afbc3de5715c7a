/*
 * Declares the settings objects each app build reads, one getter per feature area, plus a few
 * hooks that take a Context or data and return app-specific results. The abstract default
 * implementation in this package derives most of these from the build type. Of the methods
 * declared here, it leaves only getFlowServersConfig to concrete subclasses.
 */
package com.galravex.nemo.application.config;

import android.content.Context;

import com.galravex.nemo.activities.inappspeakersetup.AbstractInAppSpeakerLedsView;
import com.galravex.nemo.application.config.flowserver.FlowServersConfig;
import com.galravex.nemo.datamodel.me.history.HistoryRecentItem;

import java.util.List;

public interface CustomizedAppConfiguration {

    public NewRelicConfig getNewRelicConfig();

    public StrictModeConfig getStrictModeConfig();

    public PicassoConfig getPicassoConfig();

    public FlowCoreConfig getFlowCoreConfig();

    public CaskeidConfig getCaskeidConfig();

    public CaskeidUIConfig getCaskeidUiConfig();

    /**
     * The only getter the default implementation does not supply, so every concrete configuration
     * has to provide it.
     */
    public FlowServersConfig getFlowServersConfig();

    public HockeyAppConfig getHockeyAppConfig();

    public OfflineCacheConfig getOfflineCacheConfig();

    public NemoNativeConfig getNemoNativeConfig();

    public UrlsConfig getUrlsConfig();

    public DebugUISectionConfig getDebugUiSectionConfig();

    public AboutScreenConfig getAboutScreenConfig();

    public MusicConfig getMusicConfig();

    public SimilarConfig getSimilarConfig();

    public SettingsConfig getSettingsConfig();

    public LiveRadioConfig getLiveRadioConfig();

    public OnDemandConfig getOnDemandConfig();

    public SoundsConfig getSoundsConfig();

    /**
     * Boolean value indicating if user has Music functionality.
     */
    public boolean evaluatePureMusicSupport(Context context);

    public FeaturedConfig getFeaturedConfig();

    public YourMusicConfig getYourMusicConfig();

    /**
     * Based on UserPermissions determines which functionality user can use.
     */
    public UserPermissionsConfig getUserPermissionsConfig();

    /**
     * For debugging purpose.
     */
    public DeviceBluetoothConfig getDeviceBluetoothConfig();

    public DiscoverConfig getDiscoverConfig();

    public PasswordValidatorConfig getPasswordValidatorConfig();

    /**
     * Lets an app drop entries from the play history before they are shown; the default returns
     * the given list unchanged.
     */
    public List<HistoryRecentItem> filterItemsFromPlayingHistory(List<HistoryRecentItem> historyRecentItems);

    /**
     * Builds the speaker LED animation view against the given Context; the default returns a new
     * DefaultInAppSpeakerLedsView on each call.
     */
    public AbstractInAppSpeakerLedsView getSpeakerLedsAnimationView(Context context);

}
