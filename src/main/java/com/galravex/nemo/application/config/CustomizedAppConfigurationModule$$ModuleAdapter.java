/*
 * Registers the providers of CustomizedAppConfigurationModule with a Dagger 1 object graph, keyed
 * by the fully qualified name of each provided type. The constructor hands ModuleAdapter the
 * module's fixed description: entry-point keys, no static injections, no includes, not complete,
 * and library. getBindings then pairs each key with a small ProvidesBinding that holds the module
 * instance and forwards get() to one module method. Every binding is marked singleton and library,
 * so the graph keeps one value per key and accepts keys that no entry point consumes. The module
 * object must already exist when getBindings runs; this adapter never builds one.
 */
package com.galravex.nemo.application.config;

import com.galravex.nemo.application.config.flowserver.FlowServersConfig;
import com.galravex.nemo.application.config.music.ArtistConfig;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Typed on the module class, so getBindings receives the exact instance whose stored configuration
 * all the nested adapters read from.
 */
public final class CustomizedAppConfigurationModule$$ModuleAdapter extends ModuleAdapter<CustomizedAppConfigurationModule> {
  /**
   * Holds the entry points as members/ keys, asking the graph to inject the fields of each listed
   * class. It copies the module annotation's injects list in the same order, so a class added
   * there needs a matching string here. It holds 25 keys, includes SearchSuggestionConfig, which
   * this module does not provide, and leaves out provided types such as AboutScreenConfig and
   * MusicConfig.
   */
  private static final String[] INJECTS = { "members/com.galravex.nemo.application.config.StrictModeConfig", "members/com.galravex.nemo.application.config.PicassoConfig", "members/com.galravex.nemo.application.config.NemoNativeConfig", "members/com.galravex.nemo.services.search.SearchSuggestionConfig", "members/com.galravex.nemo.application.config.NewRelicConfig", "members/com.galravex.nemo.application.config.HockeyAppConfig", "members/com.galravex.nemo.application.config.FlowCoreConfig", "members/com.galravex.nemo.application.config.CaskeidConfig", "members/com.galravex.nemo.application.config.CaskeidUIConfig", "members/com.galravex.nemo.application.config.DebugUISectionConfig", "members/com.galravex.nemo.application.config.UrlsConfig", "members/com.galravex.nemo.application.config.OfflineCacheConfig", "members/com.galravex.nemo.application.config.flowserver.FlowServersConfig", "members/com.galravex.nemo.application.config.SoundsConfig", "members/com.galravex.nemo.application.config.FeaturedConfig", "members/com.galravex.nemo.application.config.SettingsConfig", "members/com.galravex.nemo.application.config.PlaylistsConfig", "members/com.galravex.nemo.application.config.FavouritesConfig", "members/com.galravex.nemo.application.config.ShareConfig", "members/com.galravex.nemo.application.config.music.ArtistConfig", "members/com.galravex.nemo.application.config.SimilarConfig", "members/com.galravex.nemo.application.config.StreamingConfig", "members/com.galravex.nemo.application.config.DeviceBluetoothConfig", "members/com.galravex.nemo.application.config.DiscoverConfig", "members/com.galravex.nemo.application.config.PasswordValidatorConfig", };
  /**
   * Both arrays are empty: the module asks for no static field injection and includes no other
   * modules, so every binding it offers comes from getBindings.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };
  
  public CustomizedAppConfigurationModule$$ModuleAdapter() {
    // overrides false means these bindings may not replace bindings from other modules. complete
    // false lets provided types depend on bindings found elsewhere in the graph. library true
    // stops the graph from reporting provided types that nothing injects.
    super(CustomizedAppConfigurationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }
  
  /**
   * The same module object goes to all 31 adapters, so they all read one shared configuration. A
   * key string here must equal the fully qualified type name a consumer asks for, or the binding
   * is never matched.
   */
  @Override public void getBindings(BindingsGroup map, CustomizedAppConfigurationModule module) {
    // The root object itself is bound too, so a consumer can inject the whole configuration
    // instead of one section of it.
    map.contributeProvidesBinding("com.galravex.nemo.application.config.CustomizedAppConfiguration", new ProvideCustomizedAppConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.NewRelicConfig", new ProvideNewRelicConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.HockeyAppConfig", new ProvideHockeyAppConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.StrictModeConfig", new ProvideStrictModeConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.PicassoConfig", new ProvidePicassoConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.FlowCoreConfig", new ProvideFlowCoreConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.CaskeidConfig", new ProvideCaskeidConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.CaskeidUIConfig", new ProvideCaskeidUIConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.DebugUISectionConfig", new ProvideDebugUISectionConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.AboutScreenConfig", new ProvideAboutScreenConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.OfflineCacheConfig", new ProvideOfflineCacheConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.NemoNativeConfig", new ProvideNemoNativeConfigProvidesAdapter(module));
    // This key carries the flowserver subpackage, because the key must spell the type's real
    // package.
    map.contributeProvidesBinding("com.galravex.nemo.application.config.flowserver.FlowServersConfig", new ProvideFlowServersConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.SoundsConfig", new ProvideSoundsConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.OnDemandConfig", new ProvideOnDemandConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.LiveRadioConfig", new ProvideLiveRadioConfigProvidesAdapter(module));
    // The key is MusicConfig even though the adapter and method say PureMusic, since the key
    // follows the return type.
    map.contributeProvidesBinding("com.galravex.nemo.application.config.MusicConfig", new ProvidePureMusicConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.YourMusicConfig", new ProvideYourMusicConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.FeaturedConfig", new ProvideFeaturedConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.SettingsConfig", new ProvideSettingsConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.UrlsConfig", new ProvideUrlsConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.UserPermissionsConfig", new ProvideUserPermissionsConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.SimilarConfig", new ProvideSimilarConfigProvidesAdapter(module));
    // ArtistConfig sits in the music subpackage, so its key differs in package from the sibling
    // keys around it.
    map.contributeProvidesBinding("com.galravex.nemo.application.config.music.ArtistConfig", new ProvideArtistConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.PlaylistsConfig", new ProvidePlaylistsConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.FavouritesConfig", new ProvideFavouritesConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.ShareConfig", new ProvideShareConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.StreamingConfig", new ProvideStreamingConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.DiscoverConfig", new ProvideDiscoverConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.DeviceBluetoothConfig", new ProvideDeviceBluetoothConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.application.config.PasswordValidatorConfig", new ProvidePasswordValidatorConfigProvidesAdapter(module));
  }

  /**
   * Serves the root configuration: get() returns the very object the module was constructed with.
   * Its key is not among the INJECTS entry points, so it is reached as a dependency of other
   * bindings.
   */
  public static final class ProvideCustomizedAppConfigurationProvidesAdapter extends ProvidesBinding<CustomizedAppConfiguration> implements Provider<CustomizedAppConfiguration> {
    /**
     * Module instance passed in from getBindings. It is final and is the only state an adapter
     * holds, so get() always reads through the same module.
     */
    private final CustomizedAppConfigurationModule module;
     
    public ProvideCustomizedAppConfigurationProvidesAdapter(CustomizedAppConfigurationModule module) {
      // The arguments are the binding key, the singleton flag mirroring @Singleton on the module
      // method, the module's class name and the provider method name; the last two identify the
      // binding in graph diagnostics.
      super("com.galravex.nemo.application.config.CustomizedAppConfiguration", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideCustomizedAppConfiguration");
      this.module = module;
      // Marks the binding as library so an unused key is not flagged when the graph checks for
      // orphan bindings; every adapter below repeats this call.
      setLibrary(true);
    }
    /**
     * Called by the graph when the key is needed. With the singleton flag set, the graph keeps the
     * first result, so the module method runs once per graph for this key.
     */
    @Override
    public CustomizedAppConfiguration get() {
      return module.provideCustomizedAppConfiguration();  
    }
  }

  /**
   * NewRelicConfig comes from a direct getter on the root configuration, and its key is one of the
   * INJECTS entry points.
   */
  public static final class ProvideNewRelicConfigProvidesAdapter extends ProvidesBinding<NewRelicConfig> implements Provider<NewRelicConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideNewRelicConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.NewRelicConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideNewRelicConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public NewRelicConfig get() {
      return module.provideNewRelicConfig();  
    }
  }

  /**
   * Bound to HockeyAppConfig through a direct getter; also an entry point in INJECTS.
   */
  public static final class ProvideHockeyAppConfigProvidesAdapter extends ProvidesBinding<HockeyAppConfig> implements Provider<HockeyAppConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideHockeyAppConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.HockeyAppConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideHockeyAppConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public HockeyAppConfig get() {
      return module.provideHockeyAppConfig();  
    }
  }

  /**
   * Bound to StrictModeConfig, the first entry in INJECTS. Its value is whatever the root object's
   * getter returns when the graph first asks.
   */
  public static final class ProvideStrictModeConfigProvidesAdapter extends ProvidesBinding<StrictModeConfig> implements Provider<StrictModeConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideStrictModeConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.StrictModeConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideStrictModeConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public StrictModeConfig get() {
      return module.provideStrictModeConfig();  
    }
  }

  /**
   * PicassoConfig adapter. get() adds no checks of its own and passes on exactly what the module
   * method returns.
   */
  public static final class ProvidePicassoConfigProvidesAdapter extends ProvidesBinding<PicassoConfig> implements Provider<PicassoConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvidePicassoConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.PicassoConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "providePicassoConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public PicassoConfig get() {
      return module.providePicassoConfig();  
    }
  }

  /**
   * FlowCoreConfig adapter reading a direct getter on the root configuration; its key is an entry
   * point in INJECTS.
   */
  public static final class ProvideFlowCoreConfigProvidesAdapter extends ProvidesBinding<FlowCoreConfig> implements Provider<FlowCoreConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideFlowCoreConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.FlowCoreConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideFlowCoreConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public FlowCoreConfig get() {
      return module.provideFlowCoreConfig();  
    }
  }

  /**
   * CaskeidConfig adapter. It stays separate from the CaskeidUIConfig adapter below, and each has
   * its own key and its own cached value.
   */
  public static final class ProvideCaskeidConfigProvidesAdapter extends ProvidesBinding<CaskeidConfig> implements Provider<CaskeidConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideCaskeidConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.CaskeidConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideCaskeidConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public CaskeidConfig get() {
      return module.provideCaskeidConfig();  
    }
  }

  /**
   * CaskeidUIConfig adapter; the module method calls getCaskeidUiConfig, whose casing differs from
   * the type name, which matters when searching for the getter.
   */
  public static final class ProvideCaskeidUIConfigProvidesAdapter extends ProvidesBinding<CaskeidUIConfig> implements Provider<CaskeidUIConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideCaskeidUIConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.CaskeidUIConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideCaskeidUIConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public CaskeidUIConfig get() {
      return module.provideCaskeidUIConfig();  
    }
  }

  /**
   * DebugUISectionConfig adapter, likewise backed by a getter spelled with Ui in lower case.
   */
  public static final class ProvideDebugUISectionConfigProvidesAdapter extends ProvidesBinding<DebugUISectionConfig> implements Provider<DebugUISectionConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideDebugUISectionConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.DebugUISectionConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideDebugUISectionConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public DebugUISectionConfig get() {
      return module.provideDebugUISectionConfig();  
    }
  }

  /**
   * AboutScreenConfig adapter. The key is provided here but is absent from INJECTS, so it serves
   * as a dependency of other bindings rather than as an entry point.
   */
  public static final class ProvideAboutScreenConfigProvidesAdapter extends ProvidesBinding<AboutScreenConfig> implements Provider<AboutScreenConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideAboutScreenConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.AboutScreenConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideAboutScreenConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public AboutScreenConfig get() {
      return module.provideAboutScreenConfig();  
    }
  }

  /**
   * OfflineCacheConfig adapter over a direct getter; listed among the entry points.
   */
  public static final class ProvideOfflineCacheConfigProvidesAdapter extends ProvidesBinding<OfflineCacheConfig> implements Provider<OfflineCacheConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideOfflineCacheConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.OfflineCacheConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideOfflineCacheConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public OfflineCacheConfig get() {
      return module.provideOfflineCacheConfig();  
    }
  }

  /**
   * NemoNativeConfig adapter, third in INJECTS and backed by a direct getter on the root object.
   */
  public static final class ProvideNemoNativeConfigProvidesAdapter extends ProvidesBinding<NemoNativeConfig> implements Provider<NemoNativeConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideNemoNativeConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.NemoNativeConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideNemoNativeConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public NemoNativeConfig get() {
      return module.provideNemoNativeConfig();  
    }
  }

  /**
   * FlowServersConfig lives in the flowserver subpackage, which is why this file imports it and
   * why its key names that subpackage.
   */
  public static final class ProvideFlowServersConfigProvidesAdapter extends ProvidesBinding<FlowServersConfig> implements Provider<FlowServersConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideFlowServersConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.flowserver.FlowServersConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideFlowServersConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public FlowServersConfig get() {
      return module.provideFlowServersConfig();  
    }
  }

  /**
   * SoundsConfig adapter reading a direct getter; an entry point in INJECTS.
   */
  public static final class ProvideSoundsConfigProvidesAdapter extends ProvidesBinding<SoundsConfig> implements Provider<SoundsConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideSoundsConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.SoundsConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideSoundsConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public SoundsConfig get() {
      return module.provideSoundsConfig();  
    }
  }

  /**
   * OnDemandConfig adapter. It is provided but not listed in INJECTS, as are the LiveRadioConfig
   * and YourMusicConfig adapters that follow.
   */
  public static final class ProvideOnDemandConfigProvidesAdapter extends ProvidesBinding<OnDemandConfig> implements Provider<OnDemandConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideOnDemandConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.OnDemandConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideOnDemandConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public OnDemandConfig get() {
      return module.provideOnDemandConfig();  
    }
  }

  /**
   * LiveRadioConfig adapter over a direct getter, with no matching entry point.
   */
  public static final class ProvideLiveRadioConfigProvidesAdapter extends ProvidesBinding<LiveRadioConfig> implements Provider<LiveRadioConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideLiveRadioConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.LiveRadioConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideLiveRadioConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public LiveRadioConfig get() {
      return module.provideLiveRadioConfig();  
    }
  }

  /**
   * The class and method names say PureMusic, but consumers inject MusicConfig; renaming the
   * method would not change the key. getMusicConfig is also the starting point for the
   * ArtistConfig, PlaylistsConfig, FavouritesConfig, ShareConfig and StreamingConfig adapters.
   */
  public static final class ProvidePureMusicConfigProvidesAdapter extends ProvidesBinding<MusicConfig> implements Provider<MusicConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvidePureMusicConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.MusicConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "providePureMusicConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public MusicConfig get() {
      return module.providePureMusicConfig();  
    }
  }

  /**
   * YourMusicConfig adapter; a separate key from MusicConfig, read from its own getter and absent
   * from INJECTS.
   */
  public static final class ProvideYourMusicConfigProvidesAdapter extends ProvidesBinding<YourMusicConfig> implements Provider<YourMusicConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideYourMusicConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.YourMusicConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideYourMusicConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public YourMusicConfig get() {
      return module.provideYourMusicConfig();  
    }
  }

  /**
   * FeaturedConfig adapter over a direct getter; an entry point in INJECTS.
   */
  public static final class ProvideFeaturedConfigProvidesAdapter extends ProvidesBinding<FeaturedConfig> implements Provider<FeaturedConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideFeaturedConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.FeaturedConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideFeaturedConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public FeaturedConfig get() {
      return module.provideFeaturedConfig();  
    }
  }

  /**
   * SettingsConfig adapter over a direct getter; an entry point in INJECTS.
   */
  public static final class ProvideSettingsConfigProvidesAdapter extends ProvidesBinding<SettingsConfig> implements Provider<SettingsConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideSettingsConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.SettingsConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideSettingsConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public SettingsConfig get() {
      return module.provideSettingsConfig();  
    }
  }

  /**
   * UrlsConfig adapter over a direct getter; an entry point in INJECTS.
   */
  public static final class ProvideUrlsConfigProvidesAdapter extends ProvidesBinding<UrlsConfig> implements Provider<UrlsConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideUrlsConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.UrlsConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideUrlsConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public UrlsConfig get() {
      return module.provideUrlsConfig();  
    }
  }

  /**
   * UserPermissionsConfig adapter; provided without a matching INJECTS entry, so only other
   * bindings pull it in.
   */
  public static final class ProvideUserPermissionsConfigProvidesAdapter extends ProvidesBinding<UserPermissionsConfig> implements Provider<UserPermissionsConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideUserPermissionsConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.UserPermissionsConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideUserPermissionsConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public UserPermissionsConfig get() {
      return module.provideUserPermissionsConfig();  
    }
  }

  /**
   * SimilarConfig adapter over a direct getter; listed in INJECTS.
   */
  public static final class ProvideSimilarConfigProvidesAdapter extends ProvidesBinding<SimilarConfig> implements Provider<SimilarConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideSimilarConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.SimilarConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideSimilarConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public SimilarConfig get() {
      return module.provideSimilarConfig();  
    }
  }

  /**
   * ArtistConfig comes from the music subpackage and is read through
   * getMusicConfig().getArtistConfig(), so the music configuration must be present when it is
   * first requested.
   */
  public static final class ProvideArtistConfigProvidesAdapter extends ProvidesBinding<ArtistConfig> implements Provider<ArtistConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideArtistConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.music.ArtistConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideArtistConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public ArtistConfig get() {
      // Two getter calls happen inside the module method, and the result of the first is not kept
      // anywhere.
      return module.provideArtistConfig();  
    }
  }

  /**
   * PlaylistsConfig is also nested in the music configuration; its type sits in the main config
   * package, yet the module reaches it through getMusicConfig().
   */
  public static final class ProvidePlaylistsConfigProvidesAdapter extends ProvidesBinding<PlaylistsConfig> implements Provider<PlaylistsConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvidePlaylistsConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.PlaylistsConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "providePlaylistsConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public PlaylistsConfig get() {
      return module.providePlaylistsConfig();  
    }
  }

  /**
   * FavouritesConfig adapter, read one level down through the music configuration.
   */
  public static final class ProvideFavouritesConfigProvidesAdapter extends ProvidesBinding<FavouritesConfig> implements Provider<FavouritesConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideFavouritesConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.FavouritesConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideFavouritesConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public FavouritesConfig get() {
      return module.provideFavouritesConfig();  
    }
  }

  /**
   * ShareConfig adapter, also read through the music configuration.
   */
  public static final class ProvideShareConfigProvidesAdapter extends ProvidesBinding<ShareConfig> implements Provider<ShareConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideShareConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.ShareConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideShareConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public ShareConfig get() {
      return module.provideShareConfig();  
    }
  }

  /**
   * StreamingConfig adapter, the last of the five providers that go through getMusicConfig().
   */
  public static final class ProvideStreamingConfigProvidesAdapter extends ProvidesBinding<StreamingConfig> implements Provider<StreamingConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideStreamingConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.StreamingConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideStreamingConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public StreamingConfig get() {
      return module.provideStreamingConfig();  
    }
  }

  /**
   * DiscoverConfig adapter; it goes back to a direct getter on the root configuration and is
   * listed in INJECTS.
   */
  public static final class ProvideDiscoverConfigProvidesAdapter extends ProvidesBinding<DiscoverConfig> implements Provider<DiscoverConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideDiscoverConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.DiscoverConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideDiscoverConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public DiscoverConfig get() {
      return module.provideDiscoverConfig();  
    }
  }

  /**
   * DeviceBluetoothConfig adapter over a direct getter; an entry point in INJECTS.
   */
  public static final class ProvideDeviceBluetoothConfigProvidesAdapter extends ProvidesBinding<DeviceBluetoothConfig> implements Provider<DeviceBluetoothConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvideDeviceBluetoothConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.DeviceBluetoothConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "provideDeviceBluetoothConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public DeviceBluetoothConfig get() {
      return module.provideDeviceBluetoothConfig();  
    }
  }

  /**
   * PasswordValidatorConfig adapter, contributed last in getBindings and also the last key in
   * INJECTS.
   */
  public static final class ProvidePasswordValidatorConfigProvidesAdapter extends ProvidesBinding<PasswordValidatorConfig> implements Provider<PasswordValidatorConfig> {
    private final CustomizedAppConfigurationModule module;
     
    public ProvidePasswordValidatorConfigProvidesAdapter(CustomizedAppConfigurationModule module) {
      super("com.galravex.nemo.application.config.PasswordValidatorConfig", true, "com.galravex.nemo.application.config.CustomizedAppConfigurationModule", "providePasswordValidatorConfig");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public PasswordValidatorConfig get() {
      // As in the other adapters, this forwards to the module on the graph's first request, not
      // when the adapter is built.
      return module.providePasswordValidatorConfig();  
    }
  }
}
