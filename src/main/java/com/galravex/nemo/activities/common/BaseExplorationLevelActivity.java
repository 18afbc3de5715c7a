/*
 * Base for the top-level Music, Radio and Discover screens, which lets the user move between them
 * from the action bar. Which areas are offered comes from apiService availability,
 * pureMusicService support and discoverService featured content. The list is rebuilt on create, on
 * resume when its size no longer fits the API state, and whenever an availability, login or
 * support callback arrives. Phones get a list spinner and tablets get tabs, and both call back
 * into switchAppArea. The static start methods pick the area to open at launch: Music when
 * offline, otherwise the class named by StartupActivityProvider.
 */
package com.galravex.nemo.activities.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.internal.app.ActionBarImpl;
import com.actionbarsherlock.internal.app.ActionBarWrapper;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.discover.DiscoverActivity_;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.activities.radio.RadioActivity_;
import com.galravex.nemo.services.DiscoverService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.util.StartupActivityProvider;
import com.galravex.nemo.widget.actionbars.AppArea;
import com.galravex.nemo.widget.actionbars.MenuListAdapter;
import com.calnevia.purelounge.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public abstract class BaseExplorationLevelActivity extends BasePagesActivity
        implements OnNavigationListener, PureMusicService.PureMusicEventListener,
        TabListener {
    private static final Logger logger = LoggerFactory.getLogger(BaseExplorationLevelActivity.class);

    /**
     * Holds list of application areas, changed dynamically depending on the
     * current state of external services
     */
    private List<AppArea> appAreas;

    /**
     * Its areFeaturedAvailable() result decides whether Discover is offered.
     */
    @Bean
    protected DiscoverService discoverService;

    /**
     * Builds Discover, Music, Radio in that order when the API is available, with Discover only if
     * music is supported and featured content exists, and only Music otherwise. The list therefore
     * holds 1, 2 or 3 entries, and positions in the navigation follow this order.
     */
    private List<AppArea> getCurrentAppAreas(){
        List<AppArea> appAreas = new ArrayList<AppArea>();

        if(apiService.isAvailable()){
            if(pureMusicService.isPureMusicSupported() && discoverService.areFeaturedAvailable())
                appAreas.add(new AppArea(this, DiscoverActivity_.class, R.drawable.spinner_icon_discover_selector));
            appAreas.add(new AppArea(this, MusicActivity_.class, R.drawable.spinner_icon_music_selector));
            appAreas.add(new AppArea(this, RadioActivity_.class, R.drawable.spinner_icon_radio_selector));
        }
        else
            appAreas.add(new AppArea(this, MusicActivity_.class, R.drawable.spinner_icon_music_selector));
        return appAreas;
    }

    /**
     * Starts the Music, Radio or Discover activity depending on online state
     * and the last opened activity. When offline, the Music activity is started.
     * @param callingActivity
     * @param isOnline
     */
    public static void start(Activity callingActivity, boolean isOnline) {
        start(callingActivity, 0, isOnline);
    }

    /**
     * For activity's description look in {@link BaseExplorationLevelActivity#start(Activity, boolean)}
     */
    public static void start(Activity callingActivity, int flags, boolean isOnline) {
        // A null result means the last activity could not be resolved, and Music is opened in that
        // case.
        Class<? extends BaseNemoActivity> activityToOpenClass = determineActivityToOpen(isOnline);

        if (activityToOpenClass == null) {
            startMusicActivity(callingActivity, flags);
        } else {
            try {
                // Only the three known area classes are matched here; any other resolved class
                // starts nothing. Exceptions thrown while starting are logged at debug level and
                // not rethrown.
                if (MusicActivity_.class.equals(activityToOpenClass)) {
                    startMusicActivity(callingActivity, flags);
                }
                if (RadioActivity_.class.equals(activityToOpenClass)) {
                    startRadioActivity(callingActivity, flags);
                }
                if (DiscoverActivity_.class.equals(activityToOpenClass)) {
                    startDiscoverActivity(callingActivity, flags);
                }
            } catch (Exception e) {
                logger.debug("Exception while starting activity: {}", e.getMessage());
            }
        }
    }

    public static void startMusicActivity(Activity callingActivity, int flags) {
        MusicActivity_.intent(callingActivity).flags(flags).start();
    }

    public static void startRadioActivity(Activity callingActivity, int flags) {
        RadioActivity_.intent(callingActivity).flags(flags).start();
    }

    public static void startDiscoverActivity(Activity callingActivity, int flags) {
        // Discover always opens on its first page when entered this way.
        DiscoverActivity_.intent(callingActivity).flags(flags).initialPage(0).start();
    }

    /**
     * @param isOnline
     * @return activity class to be opened or null if the last activity is unknown
     */
    public static Class<? extends BaseNemoActivity> determineActivityToOpen(boolean isOnline) {
        // Offline always means Music, whatever was opened last.
        if (!isOnline){
            return MusicActivity_.class;
        }

        Class<? extends BaseNemoActivity> activityToOpenClass = null;
        try {
            StartupActivityProvider activityProvider = new StartupActivityProvider();
            // Any failure, such as an unknown class name or a null name, is caught below and
            // leaves the result null.
            activityToOpenClass = (Class<? extends BaseNemoActivity>) Class.forName(activityProvider.getLastActivityClass());
        } catch (Exception e) {
            logger.debug("Exception while getting last activity class: {}", e.getMessage());
        }

        return activityToOpenClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The areas must be filled before initActionBar, which only builds navigation when
        // appAreas is non-null.
        appAreas = getCurrentAppAreas();
        initActionBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_basic_pager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Rebuilds the navigation if the API state changed while this activity was in the
        // background.
        if(actionbarNeedsRecreate()){
            appAreas = getCurrentAppAreas();
            initActionBar();
        }

        if (appAreas != null) {
            ActionBar actionBar = getSupportActionBar();
            // Reselects this activity's entry, since the list or tabs may still show the area that
            // was tapped before leaving.
            actionBar.setSelectedNavigationItem(getCurrentActivityPosition());
        }
    }

    @SuppressWarnings("deprecation")
    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Clears the title and home-as-up flags. Only these two are masked, so other display
        // options stay as they were.
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE
                | ActionBar.DISPLAY_HOME_AS_UP);

        if (appAreas != null) {
            if (!getResources().getBoolean(R.bool.isTablet)) {
                // Non tablet view
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                MenuListAdapter spinnerAdapter = new MenuListAdapter(this, appAreas);
                actionBar.setListNavigationCallbacks(spinnerAdapter, this);
                actionBar.setSelectedNavigationItem(getCurrentActivityPosition());
            } else {
                // Tablet view
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Converts the screen width to dp. For example, 1280 px at density 2.0 is 640 dp,
                // which keeps the title hidden, while 1600 px at density 1.5 is about 1067 dp,
                // which shows it.
                float widthInDp = metrics.widthPixels / metrics.density;

                // Show the title for bigger screens
                if (widthInDp >= 800f) {
                    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE,
                        ActionBar.DISPLAY_SHOW_TITLE);
                }

                // Clears tabs from any earlier build so that repeated calls from onResume or
                // updateAll do not add duplicates.
                actionBar.removeAllTabs();
                setTitle(R.string.app_name);
                if (actionBar instanceof ActionBarImpl) {
                    // we could mix embedded tabs with actionbar
                    enableEmbeddedTabs(actionBar);
                } else if (actionBar instanceof ActionBarWrapper) {
                    // the native action bar is wrapped, reach it through reflection
                    try{
                        // The wrapped native bar is held in the field named mActionBar. If
                        // reflection fails, the exception is ignored and the tabs stay in their
                        // default place.
                        Field actionBarField = actionBar.getClass().getDeclaredField("mActionBar");
                        actionBarField.setAccessible(true);
                        Object actionBarToEnableEmbeddedTabs = actionBarField.get(actionBar);
                        enableEmbeddedTabs(actionBarToEnableEmbeddedTabs);
                    } catch (Exception ignore) { }
                }
                // This local list shadows the field but is built from the same service state, so
                // tab index i matches appAreas index i in onTabSelected.
                List<AppArea> appAreas = getCurrentAppAreas();
                for(int i = 0; i < appAreas.size(); i++){
                    Tab tab = actionBar.newTab()
                            .setText( appAreas.get(i).toString() )
                            .setTabListener(this)
                            .setIcon( appAreas.get(i).getIconResourceId() );

                    // Only the tab for this activity's own position is marked selected as it is
                    // added.
                    actionBar.addTab(tab, i, i == getCurrentActivityPosition());
                }

                // The mode is switched to tabs only after all tabs exist.
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            }
        } else {
            // Without areas the bar falls back to standard mode with the application name as
            // title.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE,
                    ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setTitle(R.string.app_name);
        }
    }

    /**
     * Calls the bar's declared setHasEmbeddedTabs(true) by reflection, which also reaches a
     * non-public method. Any exception is swallowed and the tab layout is left unchanged.
     */
    private void enableEmbeddedTabs(Object actionBar) {
        Method setHasEmbeddedTabsMethod = null;
        try {
            setHasEmbeddedTabsMethod = actionBar.getClass().getDeclaredMethod("setHasEmbeddedTabs",
                    boolean.class);
            setHasEmbeddedTabsMethod.setAccessible(true);
            setHasEmbeddedTabsMethod.invoke(actionBar, true);
        } catch (Exception e) {
        }
    }
    
    private boolean actionbarNeedsRecreate(){
        // With 1 or 2 entries and the API now available, this is true, and it is also true with 3
        // entries when the API is unavailable. With 3 entries and the API available it is false,
        // so the existing bar is kept.
        return (appAreas == null || appAreas.size() < 3) && apiService.isAvailable()
                || (appAreas != null && appAreas.size() == 3 && !apiService.isAvailable() );
    }

    /**
     * It creates intent from given appArea and starts given activity, 
     * For BaseExplorationLevelActivity classes it adds FLAG_ACTIVITY_NO_ANIMATION
     * to flags and use {@link BaseExplorationLevelActivity#fadeInFadeOutTransition() 
     * fadeInFadeOutTransition } for transition. 
     */
    private void switchAppArea(AppArea appArea){
        Intent intent = appArea.createIntent();
        // Checks whether the target class is a subclass of this base class, meaning another
        // top-level area.
        boolean isExplorationLevelActivity = BaseExplorationLevelActivity.class.isAssignableFrom(appArea.getActivityClass());

        if (isExplorationLevelActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            // Finishing replaces the current area instead of stacking areas on top of each other,
            // so Back does not walk through earlier areas.
            finish();
            // overridePendingTransition takes effect only when called right after startActivity
            // and finish, so it must stay after them. Together with NO_ANIMATION this swaps the
            // default transition for a fade.
            fadeInFadeOutTransition();
        }
        else {
            startActivity(intent);
        }
    }

    public void fadeInFadeOutTransition() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        boolean handled = false;
        // Selecting this activity's own entry, as initActionBar and onResume do programmatically,
        // is ignored so the activity does not restart itself.
        if(itemPosition == getCurrentActivityPosition()) 
            handled = false;
        else{
            switchAppArea(appAreas.get(itemPosition));
            handled = true;
        }
        return handled;
    }

    @Override
    public void onTabSelected(Tab tab, FragmentTransaction ft) {
        // Skips a position of -1, the tab of this activity, which addTab selects during the build,
        // and any index past the field list.
        if(tab.getPosition() != -1 && tab.getPosition() != getCurrentActivityPosition() && tab.getPosition() < appAreas.size())
            switchAppArea(appAreas.get(tab.getPosition()));
    }

    @Override
    public void onTabUnselected(Tab tab, FragmentTransaction ft) { }

    @Override
    public void onTabReselected(Tab tab, FragmentTransaction ft) { }

    private int getCurrentActivityPosition(){
        int position = 0;
        if(appAreas != null){
            for(int i=0;i<appAreas.size();i++){
                // The comparison is by identity with the runtime class, so the position is found
                // only when the registered class is exactly this instance's class. Otherwise 0 is
                // returned.
                if(appAreas.get(i).getActivityClass() == getClass()){
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    @Override
    protected Intent getUpIntent() {
        // Top-level areas have no parent screen, which matches clearing home-as-up in
        // initActionBar.
        return null;
    }

    public void updateAll(){
        // The list is refreshed before initActionBar reads it, and updateTabsIfNeeded runs after
        // the bar is rebuilt.
        appAreas = getCurrentAppAreas();
        initActionBar();
        updateTabsIfNeeded();
    }

    @Override
    public void onApiAvailable(boolean available) {
        super.onApiAvailable(available);
        updateAll();
    }

    @Override
    public void onUserLoggedInStateChanged(boolean loggedIn) {
        updateAll();
    }

    @Override
    public void onPureMusicSupportChanged() {
        super.onPureMusicSupportChanged();
        updateAll();
    }
}
