/*
 * Derives most app settings from the build type given at construction. Debug and Testing builds
 * turn on debug options, verbose core logging and diagnostic UI, and only Testing activates
 * HockeyApp; other build types get the quiet values. Most getters build a new object on each call,
 * so callers should not expect the same instance back. A few settings consult services at call
 * time instead: playlist visibility checks user permission, the streaming provider resolves a
 * track URL through the API client at the chosen music quality, and pure music support checks
 * login, subscription and country plans.
 */
package com.galravex.nemo.application.config;

import android.content.Context;
import android.content.res.Resources;

import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.flowsongs.StreamingUrl;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.subscription.Plan;
import com.galravex.flow.client.subscription.Plans;
import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.nemo.activities.inappspeakersetup.AbstractInAppSpeakerLedsView;
import com.galravex.nemo.activities.inappspeakersetup.DefaultInAppSpeakerLedsView;
import com.galravex.nemo.application.config.music.ArtistConfig;
import com.galravex.nemo.datamodel.me.history.HistoryRecentItem;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.MusicQualityService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.util.ProtocolInfoUtil;
import com.galravex.nemo.widget.startscreen.forms.validators.MaxLengthValidator;
import com.galravex.nemo.widget.startscreen.forms.validators.MinLengthValidator;
import com.galravex.nemo.widget.startscreen.forms.validators.Validator;
import com.melsavia.util.Ref;
import com.calnevia.purelounge.R;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

public abstract class CustomizedAppDefaultConfiguration implements CustomizedAppConfiguration {

    /**
     * Read only for the HockeyApp identifier string in Testing builds.
     */
    final Resources resources;
    /**
     * Drives almost every switch below; protected so subclasses can branch on it too.
     */
    protected final StandardBuildType buildType;

    public CustomizedAppDefaultConfiguration(StandardBuildType buildType, Resources resources) {
        this.resources = resources;
        this.buildType = buildType;
    }

    @Override
    public NewRelicConfig getNewRelicConfig() {
        // Monitoring is off for every build type here; a subclass has to override this getter to
        // change that.
        return NewRelicConfig.createDeactivated();
    }

    @Override
    public HockeyAppConfig getHockeyAppConfig() {
        // Only Testing builds report to HockeyApp, using the identifier from string resources;
        // Debug and all other types get a deactivated config with a null identifier.
        if (buildType == StandardBuildType.Testing) {
            return HockeyAppConfig.createActivatedWith( //
                    resources.getString(R.string.hockeyAppIdentifier));
        } else {
            return HockeyAppConfig.createDeactivated();
        }
    }

    @Override
    public StrictModeConfig getStrictModeConfig() {
        // Strict mode, like Picasso debugging below, is on only for Debug, unlike the
        // Debug-or-Testing options further down.
        return new StrictModeConfig(buildType == StandardBuildType.Debug);
    }

    @Override
    public PicassoConfig getPicassoConfig() {
        return new PicassoConfig(buildType == StandardBuildType.Debug);
    }

    @Override
    public FlowCoreConfig getFlowCoreConfig() {
        // Debug and Testing share the same switches: a Testing build, for example, gets server
        // selection and client IP options on and FINEST logging, while any other type gets both
        // options off and SEVERE only.
        final boolean slightDebugInfoOutput = //
                buildType.in(StandardBuildType.Debug, StandardBuildType.Testing);
        return new FlowCoreConfig.Builder() //
                .withFlowServerSelectionDebugOptionOn(slightDebugInfoOutput) //
                .withModifiedClientIpDebugOptionOn(slightDebugInfoOutput) //
                .withFlowCoreLoggingLevel(slightDebugInfoOutput ? Level.FINEST : Level.SEVERE) //
                .build();
    }

    @Override
    public CaskeidConfig getCaskeidConfig() {
        // The same Debug-or-Testing rule is repeated in each getter below, here gating storage of
        // device errors.
        final boolean slightDebugInfoOutput = //
                buildType.in(StandardBuildType.Debug, StandardBuildType.Testing);
        return new CaskeidConfig.Builder() //
                .withStoringCaskeidDevicesErrorsOn(slightDebugInfoOutput) //
                .build();
    }

    @Override
    public CaskeidUIConfig getCaskeidUiConfig() {
        final boolean slightDebugInfoOutput = //
                buildType.in(StandardBuildType.Debug, StandardBuildType.Testing);
        return new CaskeidUIConfig.Builder() //
                .withCaskeidDevicesErrorsUINotificationsOn(slightDebugInfoOutput) //
                .withCaskeidDevicesErrorsUIViewOn(slightDebugInfoOutput) //
                .build();
    }

    @Override
    public DebugUISectionConfig getDebugUiSectionConfig() {
        final boolean isSlightDebugUIVisible = //
                buildType.in(StandardBuildType.Debug, StandardBuildType.Testing);
        return new DebugUISectionConfig(isSlightDebugUIVisible);
    }

    @Override
    public AboutScreenConfig getAboutScreenConfig() {
        final boolean slightDebugInfoOutput = //
                buildType.in(StandardBuildType.Debug, StandardBuildType.Testing);
        return new AboutScreenConfig.Builder() //
                .withCoreVersionVisible(slightDebugInfoOutput) //
                .build();
    }

    @Override
    public OfflineCacheConfig getOfflineCacheConfig() {
        final boolean slightDebugInfoOutput = //
                buildType.in(StandardBuildType.Debug, StandardBuildType.Testing);
        return new OfflineCacheConfig.Builder() //
                .withDebugOptionsOn(slightDebugInfoOutput) //
                .build();
    }

    @Override
    public NemoNativeConfig getNemoNativeConfig() {
        // Inverted test: the native library is included in every build type except Debug.
        return new NemoNativeConfig.Builder() //
                .withLibraryIncluded(buildType != StandardBuildType.Debug) //
                .build();
    }

    @Override
    public YourMusicConfig getYourMusicConfig() {
        return new YourMusicConfig.Builder().build();
    }

    @Override
    public MusicConfig getMusicConfig() {
        // Artist biographies are hidden for users other than English ones.
        ArtistConfig artistConfig = new ArtistConfig.Builder() //
                .withBiographyVisibleForOthersThanEnglishUsers(false) //
                .build();
        ShareConfig shareConfig = new ShareConfig.Builder().build();
        FavouritesConfig favouritesConfig = new FavouritesConfig.Builder().build();
        PlaylistsConfig playlistsConfig = new PlaylistsConfig.Builder() //
                .withPlaylistsVisibilityEvaluator(new PlaylistsConfig.PlaylistsVisibilityEvaluator() {
                    @Override
                    public boolean isPlaylistsTabVisible(Context context) {
                        UserService_ userService = UserService_.getInstance_(context);
                        return userService.hasPlaylistsPermission();
                    }
                }) //
                .build();
        // Genre IDs passed to the music section; without this call MusicConfig would keep an empty
        // array.
        String[] musicGenreIdsArray = new String[]{"pop",
                "electronic", "world", "rock", "jazz", "classical"};
        return new MusicConfig.Builder() //
                .withShareConfig(shareConfig) //
                .withFavouritesConfig(favouritesConfig) //
                .withPlaylistsConfig(playlistsConfig) //
                .withArtistConfig(artistConfig)//
                .withMusicGenresIdArray(musicGenreIdsArray) //
                .withStreamingConfig(getStreamingConfig()) //
                .build();
    }

    /**
     * Builds a provider that turns a track into a playable URL. It needs a streaming URL object
     * that has a URL, picks one protocol for the user's chosen bit rate, then asks the API client
     * for the redirection target of that protocol's URL. Any missing step leaves the result null.
     */
    private StreamingConfig getStreamingConfig() {
        return new StreamingConfig.Builder().withStreamingURLProvider(new StreamingConfig.StreamingURLProvider() {
            @Override
            public String getStreamingURL(Track track, Ref<Protocol> usedProtocol) {
                String streamingURL = null;
                APIService apiService = APIService_.getInstance_(null);
                if (track.hasStreamingUrl()) {

                    StreamingUrl streamingUrlObject = track.getStreamingUrl();
                    // Both the object and its URL are checked before the protocols are read; a
                    // miss at either falls through to return null.
                    if (streamingUrlObject != null && streamingUrlObject.hasUrl()) {
                        Protocol chosenProtocol = pickStreamingProtocol(streamingUrlObject.getStreamingProtocols());
                        if (chosenProtocol != null) {
                            String url = chosenProtocol.getUrl();
                            if (url != null) {
                                streamingURL = apiService.getClient().getRedirectionTarget(url);
                                // Set whenever the chosen protocol had a URL, even if the
                                // redirection lookup itself returned null.
                                usedProtocol.setValue(chosenProtocol);
                            }
                        }
                    }
                }
                return streamingURL;
            }

            private Protocol pickStreamingProtocol(final List<Protocol> streamingProtocols) {
                MusicQualityService_ musicQualityService = MusicQualityService_.getInstance_(null);
                // The desired bit rate comes from the user's current music quality setting, and
                // ProtocolInfoUtil chooses among the offered protocols with it; a null choice is
                // handled by the caller's check.
                int desiredBitRate = musicQualityService.getMusicQuality().getBitRate();
                return ProtocolInfoUtil.getAppropriateProtocol(streamingProtocols, Integer.valueOf(desiredBitRate));
            }

        }) //
                .build();
    }

    @Override
    public LiveRadioConfig getLiveRadioConfig() {
        return new LiveRadioConfig.Builder() //
                .build();
    }

    @Override
    public OnDemandConfig getOnDemandConfig() {
        return new OnDemandConfig.Builder() //
                .build();
    }

    @Override
    public SoundsConfig getSoundsConfig() {
        return new SoundsConfig.Builder().build();
    }


    @Override
    public FeaturedConfig getFeaturedConfig() {
        // Featured content is on by default.
        return new FeaturedConfig(true);
    }

    @Override
    public SettingsConfig getSettingsConfig() {
        return new SettingsConfig.Builder() //
                .build();
    }

    @Override
    public UrlsConfig getUrlsConfig() {
        return new UrlsConfig.Builder() //
                .build();
    }

    @Override
    public UserPermissionsConfig getUserPermissionsConfig() {
        return new UserPermissionsConfig.Builder().build();
    }

    @Override
    public SimilarConfig getSimilarConfig() {
        return new SimilarConfig.Builder().build();
    }

    @Override
    public DeviceBluetoothConfig getDeviceBluetoothConfig() {
        // Bluetooth discovery is off by default.
        return new DeviceBluetoothConfig(false);
    }

    @Override
    public DiscoverConfig getDiscoverConfig() {
        // Artists are included in Discover suggestions by default.
        return new DiscoverConfig(true);
    }

    @Override
    public PasswordValidatorConfig getPasswordValidatorConfig() {
        // A password longer than 120 characters fails when input is finished, showing the sign-up
        // max length message. The 8-character minimum below is checked while typing, with 0 as its
        // second argument.
        Validator[] onFinishValidators = new Validator[]{//
                new MaxLengthValidator(120, R.string.sign_up_max_length)//
        };
        Validator[] onInputValidators = new Validator[]{//
                new MinLengthValidator(8, 0)//
        };
        return new PasswordValidatorConfig.Builder().withOnFinishValidators(onFinishValidators)
                .withOnInputValidators(onInputValidators).build();
    }

    @Override
    public boolean evaluatePureMusicSupport(Context context) {
        // Starts true but is overwritten in both branches.
        boolean alwaysVisible = true;
        // user can be logged in but doesn't have unlimited subscription
        UserService_ userService = UserService_.getInstance_(context);
        // A logged-in user with an unlimited-tracks or offline-caching subscription is always
        // supported.
        if (userService.isLoggedIn() && userService.hasUnlimitedTracksOrOfflineCachingSubscription()) {
            // premium version always supports this feature
            alwaysVisible = true;
        } else {
            // otherwise supported only if an unlimited plan is offered in the current country
            Plans plans = PureMusicService_.getInstance_(context).getCurrentCountryPlans();
            // Reset to false so that null plans, or plans with no unlimited entry, mean no
            // support. For example, a logged-out user in a country offering only other service
            // types gets false.
            alwaysVisible = false;
            if (plans != null) {
                Iterator<Plan> iterator = plans.iterator();
                while (iterator.hasNext()) {
                    Plan plan = iterator.next();
                    if (plan.getServiceType().equals(ServiceType.FLOWSONGSUNLIMITED)) {
                        alwaysVisible = true;
                        // One FLOWSONGSUNLIMITED plan is enough.
                        break;
                    }
                }
            }
        }
        return alwaysVisible;
    }

    @Override
    public List<HistoryRecentItem> filterItemsFromPlayingHistory(List<HistoryRecentItem> historyRecentItems) {
        // Keeps every history item; a subclass overrides this to filter.
        return historyRecentItems;
    }

    @Override
    public AbstractInAppSpeakerLedsView getSpeakerLedsAnimationView(Context context) {
        // Creates a new view on each call.
        return new DefaultInAppSpeakerLedsView(context);
    }
}
