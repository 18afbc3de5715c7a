/*
 * Application base that, at process start, builds the Dagger object graph, fetches services and
 * configuration, and sets up logging, the native library, executors, image loading, strict mode,
 * memory callbacks and broadcast receivers. The constructor seeds the static graph with the
 * search-suggestion module. onCreate extends that graph with the app and configuration modules,
 * then runs the setup steps in an order where later steps read fields set by earlier ones.
 * Subclasses supply both configurations, and the static objectGraph, picasso and imageCache are
 * shared with the rest of the app.
 */
package com.galravex.nemo.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;

import com.galravex.nemo.activities.common.AbstractNemoActivity;
import com.galravex.nemo.application.config.CustomizedAppConfiguration;
import com.galravex.nemo.application.config.CustomizedAppConfigurationModule;
import com.galravex.nemo.application.config.CustomizedAppSearchSuggestionConfiguration;
import com.galravex.nemo.application.config.NemoNativeConfig;
import com.galravex.nemo.application.config.PicassoConfig;
import com.galravex.nemo.application.config.StrictModeConfig;
import com.galravex.nemo.receivers.HeadsetStateReceiver;
import com.galravex.nemo.receivers.IncomingCallReceiver;
import com.galravex.nemo.receivers.TimeChangeReceiver;
import com.galravex.nemo.services.ApplicationService;
import com.galravex.nemo.services.ApplicationService_;
import com.galravex.nemo.services.ApplicationVersionService;
import com.galravex.nemo.services.ApplicationVersionService_;
import com.galravex.nemo.services.MusicQualityService_;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.inappspeakersetup.SpeakerSetupNetworkInfoService_;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateService_;
import com.galravex.nemo.services.nowplaying.CpuLockManager;
import com.galravex.nemo.services.nowplaying.CpuLockManager_;
import com.galravex.nemo.services.nowplaying.RemoteControlService;
import com.galravex.nemo.services.nowplaying.RemoteControlService_;
import com.galravex.nemo.services.offlinecache.SyncOfflineCacheService_;
import com.galravex.nemo.services.search.SearchSuggestionConfig;
import com.galravex.nemo.services.search.SearchSuggestionConfigModule;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.impl.StaticLoggerBinder;

/**
 * Main application class.
 */
public abstract class NemoApplication extends Application {

    public static final String DEBUG_PREFERENCES = "DEBUG_PREFERENCES";

    private final static Logger logger = LoggerFactory.getLogger(NemoApplication.class);

    /**
     * Static so any class can inject from it; it holds only the search-suggestion module until
     * initDagger replaces it with an extended graph.
     */
    public static ObjectGraph objectGraph;

    public static Picasso picasso;
    public static LruCache imageCache;

    protected NemoApplication() {
        SearchSuggestionConfigModule searchSuggestionConfigModule =
                new SearchSuggestionConfigModule(getCustomizedAppSearchSuggestionConfiguration());

        objectGraph = ObjectGraph.create(Arrays.asList(
                searchSuggestionConfigModule).toArray());
    }

    private List<Object> getModules() {
        CustomizedAppConfigurationModule appConfigurationModule =
                new CustomizedAppConfigurationModule(getCustomizedAppConfiguration());

        return Arrays.<Object>asList(new NemoAppModule(this), appConfigurationModule);
    }

    public static final int ONE_MB = 1024 * 1024;
    TimeChangeReceiver timeChangeReceiver = new TimeChangeReceiver();
    HeadsetStateReceiver headsetStateReceiver = new HeadsetStateReceiver();
    IncomingCallReceiver incomingCallReceiver = new IncomingCallReceiver();

    StrictModeConfig strictModeConfig;

    PicassoConfig picassoConfig;

    NemoNativeConfig nemoNativeConfig;
    
    CpuLockManager cpuLockManager;

    ApplicationService applicationService;

    RemoteControlService remoteControlService;

    PureMusicService pureMusicService;

    ApplicationVersionService applicationVersionService;

    SearchSuggestionConfig searchSuggestionConfig;

    public static String DEBUG_PREF_EXPOSED_IP = "DEBUG_PREF_EXPOSED_IP";

    @Override
    public void onCreate() {
        super.onCreate();

        // initDagger must run first, since nemoNativeConfig, picassoConfig and strictModeConfig
        // read further down are only set there.
        initDagger();

        initAAServices();

        StaticLoggerBinder.getSingleton().config(this);

        // Needs applicationVersionService from initAAServices and the logger binder configured on
        // the line above.
        logger.debug("Nemo Application started (Version:{})", applicationVersionService.getApplicationVersion());

        // Installed on the thread running onCreate, the main thread; pool threads from
        // initExecutors are not covered by it.
        NemoUncaughtExceptionHandler.setToCurrentThread();

        if (nemoNativeConfig.isLibraryIncluded()) {
            System.loadLibrary("nemo-native");
        }

        initExecutors();

        initImageLoader();

        initStrictMode();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // ComponentCallbacks2 trim callbacks need API 14, hence the version check;
            // registration follows initImageLoader because those callbacks empty imageCache.
            registerComponentCallbacks(new NemoComponentCallbacks());
        }

        registerReceiver(timeChangeReceiver, TimeChangeReceiver.INTENT_FILTER);
        registerReceiver(headsetStateReceiver, HeadsetStateReceiver.INTENT_FILTER);
        registerReceiver(incomingCallReceiver, IncomingCallReceiver.INTENT_FILTER);
    }

    private void initDagger() {
        // plus returns a new graph holding the seeded search-suggestion module and the two added
        // modules, and the static field is replaced with it.
        objectGraph = objectGraph.plus(getModules().toArray());

        strictModeConfig = objectGraph.get(StrictModeConfig.class);
        picassoConfig = objectGraph.get(PicassoConfig.class);
        nemoNativeConfig = objectGraph.get(NemoNativeConfig.class);
        searchSuggestionConfig = objectGraph.get(SearchSuggestionConfig.class);
    }

    private void initAAServices() {
        // The calls whose result is not stored only force creation of those instances at startup.
        cpuLockManager = CpuLockManager_.getInstance_(this);
        applicationService = ApplicationService_.getInstance_(this);
        remoteControlService = RemoteControlService_.getInstance_(this);
        pureMusicService = PureMusicService_.getInstance_(this);
        applicationVersionService = ApplicationVersionService_.getInstance_(this);
        MusicQualityService_.getInstance_(this);
        SpeakerSetupNetworkInfoService_.getInstance_(this);
        SpeakerUpdateService_.getInstance_(this);
        SyncOfflineCacheService_.getInstance_(this);
    }

    public static boolean isEmulator() {
        // Matches only these two product names; any other emulator image returns false.
        return "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT);
    }

    private void initExecutors() {
        // One cached pool is shared by both BackgroundExecutor classes, so tasks from either run
        // on threads made by NemoBackgroundThreadFactory.
        Executor executor = Executors.newCachedThreadPool(
                new NemoBackgroundThreadFactory());

        BackgroundExecutor.setExecutor(executor);
        com.googlecode.androidannotations.api.BackgroundExecutor.setExecutor(executor);

        // Changes the priority of the calling main thread, not of the pool threads.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
    }

    /**
     * Init Picasso
     */
    private void initImageLoader() {
        ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        int memoryClass = am.getMemoryClass();

        // memoryClass is in megabytes, so a 48 MB class gives 48 * 1048576 / 12 = 4194304 bytes, a
        // twelfth of the heap for images.
        int cacheSize = (ONE_MB * memoryClass) / 12; // In bytes
        imageCache = new LruCache(cacheSize);

        Picasso.Builder builder = new Picasso.Builder(this);
        builder.debugging(picassoConfig.isDebuggingOn());
        builder.downloader(new OkHttpDownloader(this));
        builder.memoryCache(imageCache);

        // Kept static alongside imageCache, which NemoComponentCallbacks empties under memory
        // pressure.
        picasso = builder.build();
    }

    /**
     * Enables Strict Mode for the thread, turns on all checks and logs violations
     */
    private void initStrictMode() {
        // Applies only when the configuration enables it and the device is API 9 or later, and it
        // sets only the calling thread's policy, with no VM policy.
        if (strictModeConfig.isOn()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                logger.debug("Setting strict mode");

                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectAll()
                        .penaltyLog()
                        .build());
            }
        }
    }

    public void clearTask() {
        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // CLEAR_TASK_ACTION get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AbstractNemoActivity.CLEAR_TASK_ACTION));
    }

    protected abstract CustomizedAppConfiguration getCustomizedAppConfiguration();

    protected abstract CustomizedAppSearchSuggestionConfiguration getCustomizedAppSearchSuggestionConfiguration();
}
