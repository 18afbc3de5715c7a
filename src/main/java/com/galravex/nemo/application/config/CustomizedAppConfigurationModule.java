/*
 * Exposes one configuration object, handed in at construction, to a Dagger 1 object graph, both as
 * a whole and as its per-feature sections. Each @Provides method reads one getter on the held
 * object, and five of them reach one level deeper through its music configuration. The adapter in
 * the same package calls these methods from its per-key providers. Because every method is
 * @Singleton, the graph asks each method once and reuses that value for later consumers.
 */
package com.galravex.nemo.application.config;

import com.galravex.nemo.application.config.flowserver.FlowServersConfig;
import com.galravex.nemo.application.config.music.ArtistConfig;
import com.galravex.nemo.services.search.SearchSuggestionConfig;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete = false lets these providers sit beside types whose dependencies come from other
 * modules, and library = true keeps the graph from objecting to provided types that no entry point
 * uses. The injects list names the classes the graph may inject members into, and the adapter's
 * INJECTS copies it string for string.
 */
@Module(complete = false, library = true,
        injects = {
                StrictModeConfig.class,
                PicassoConfig.class,
                NemoNativeConfig.class,
                SearchSuggestionConfig.class,

                NewRelicConfig.class,
                HockeyAppConfig.class,
                FlowCoreConfig.class,
                CaskeidConfig.class,
                CaskeidUIConfig.class,
                DebugUISectionConfig.class,
                UrlsConfig.class,
                OfflineCacheConfig.class,
                FlowServersConfig.class,
                SoundsConfig.class,
                FeaturedConfig.class,
                SettingsConfig.class,
                PlaylistsConfig.class,
                FavouritesConfig.class,
                ShareConfig.class,
                ArtistConfig.class,
                SimilarConfig.class,
                StreamingConfig.class,
                DeviceBluetoothConfig.class,
                DiscoverConfig.class,
                PasswordValidatorConfig.class,
        }
)
public class CustomizedAppConfigurationModule {

    // The single source for every provider below; it is set once in the constructor and never
    // reassigned.
    private final CustomizedAppConfiguration customizedAppConfiguration;

    // The graph cannot build this module by itself because the constructor needs the
    // configuration, so an instance must be passed in when the graph is created.
    public CustomizedAppConfigurationModule(CustomizedAppConfiguration customizedAppConfiguration) {
        this.customizedAppConfiguration = customizedAppConfiguration;
    }

    // Returns the stored object itself, so injecting CustomizedAppConfiguration yields the same
    // instance the constructor received.
    @Provides
    @Singleton
    public CustomizedAppConfiguration provideCustomizedAppConfiguration() {
        return customizedAppConfiguration;
    }

    @Provides
    @Singleton
    public NewRelicConfig provideNewRelicConfig() {
        return customizedAppConfiguration.getNewRelicConfig();
    }

    @Provides
    @Singleton
    public HockeyAppConfig provideHockeyAppConfig() {
        return customizedAppConfiguration.getHockeyAppConfig();
    }

    @Provides
    @Singleton
    public StrictModeConfig provideStrictModeConfig() {
        return customizedAppConfiguration.getStrictModeConfig();
    }

    @Provides
    @Singleton
    public PicassoConfig providePicassoConfig() {
        return customizedAppConfiguration.getPicassoConfig();
    }

    @Provides
    @Singleton
    public FlowCoreConfig provideFlowCoreConfig() {
        return customizedAppConfiguration.getFlowCoreConfig();
    }

    @Provides
    @Singleton
    public CaskeidConfig provideCaskeidConfig() {
        return customizedAppConfiguration.getCaskeidConfig();
    }

    // The getter is spelled getCaskeidUiConfig while the type is CaskeidUIConfig; the debug
    // section getter below follows the same spelling.
    @Provides
    @Singleton
    public CaskeidUIConfig provideCaskeidUIConfig() {
        return customizedAppConfiguration.getCaskeidUiConfig();
    }

    @Provides
    @Singleton
    public DebugUISectionConfig provideDebugUISectionConfig() {
        return customizedAppConfiguration.getDebugUiSectionConfig();
    }

    @Provides
    @Singleton
    public AboutScreenConfig provideAboutScreenConfig() {
        return customizedAppConfiguration.getAboutScreenConfig();
    }

    @Provides
    @Singleton
    public OfflineCacheConfig provideOfflineCacheConfig() {
        return customizedAppConfiguration.getOfflineCacheConfig();
    }

    @Provides
    @Singleton
    public NemoNativeConfig provideNemoNativeConfig() {
        return customizedAppConfiguration.getNemoNativeConfig();
    }

    @Provides
    @Singleton
    public FlowServersConfig provideFlowServersConfig() {
        return customizedAppConfiguration.getFlowServersConfig();
    }

    @Provides
    @Singleton
    public SoundsConfig provideSoundsConfig() {
        return customizedAppConfiguration.getSoundsConfig();
    }

    @Provides
    @Singleton
    public OnDemandConfig provideOnDemandConfig() {
        return customizedAppConfiguration.getOnDemandConfig();
    }

    @Provides
    @Singleton
    public LiveRadioConfig provideLiveRadioConfig() {
        return customizedAppConfiguration.getLiveRadioConfig();
    }

    // Named providePureMusicConfig, yet bound under MusicConfig, because the binding key comes
    // from the return type.
    @Provides
    @Singleton
    public MusicConfig providePureMusicConfig() {
        return customizedAppConfiguration.getMusicConfig();
    }

    @Provides
    @Singleton
    public YourMusicConfig provideYourMusicConfig() {
        return customizedAppConfiguration.getYourMusicConfig();
    }

    @Provides
    @Singleton
    public FeaturedConfig provideFeaturedConfig() {
        return customizedAppConfiguration.getFeaturedConfig();
    }

    @Provides
    @Singleton
    public SettingsConfig provideSettingsConfig() {
        return customizedAppConfiguration.getSettingsConfig();
    }

    @Provides
    @Singleton
    public UrlsConfig provideUrlsConfig() {
        return customizedAppConfiguration.getUrlsConfig();
    }

    @Provides
    @Singleton
    public UserPermissionsConfig provideUserPermissionsConfig() {
        return customizedAppConfiguration.getUserPermissionsConfig();
    }

    @Provides
    @Singleton
    public SimilarConfig provideSimilarConfig() {
        return customizedAppConfiguration.getSimilarConfig();
    }

    // This provider and the next four go through getMusicConfig(). If that returns null when the
    // graph first asks, the chained call throws NullPointerException instead of binding a value.
    @Provides
    @Singleton
    public ArtistConfig provideArtistConfig() {
        return customizedAppConfiguration.getMusicConfig().getArtistConfig();
    }

    @Provides
    @Singleton
    public PlaylistsConfig providePlaylistsConfig() {
        return customizedAppConfiguration.getMusicConfig().getPlaylistsConfig();
    }

    @Provides
    @Singleton
    public FavouritesConfig provideFavouritesConfig() {
        return customizedAppConfiguration.getMusicConfig().getFavouritesConfig();
    }

    @Provides
    @Singleton
    public ShareConfig provideShareConfig() {
        return customizedAppConfiguration.getMusicConfig().getShareConfig();
    }

    @Provides
    @Singleton
    public StreamingConfig provideStreamingConfig() {
        return customizedAppConfiguration.getMusicConfig().getStreamingConfig();
    }

    @Provides
    @Singleton
    public DiscoverConfig provideDiscoverConfig() {
        return customizedAppConfiguration.getDiscoverConfig();
    }

    @Provides
    @Singleton
    public DeviceBluetoothConfig provideDeviceBluetoothConfig() {
        return customizedAppConfiguration.getDeviceBluetoothConfig();
    }
    // Like the other providers, it is evaluated on first request, not when the module is
    // constructed.
    @Provides
    @Singleton
    public PasswordValidatorConfig providePasswordValidatorConfig() {
        return customizedAppConfiguration.getPasswordValidatorConfig();
    }

}
