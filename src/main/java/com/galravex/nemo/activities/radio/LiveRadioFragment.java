/*
 * Builds the live radio browse screen from four independently filled sections: a gallery of
 * popular genres, a numbered list of the most listened to stations, and lists for browsing by
 * country and by language. afterViews runs once the injected views exist. It caches whether the
 * device is a tablet, then initialises each section. Genres and stations are fetched off the UI
 * thread. The country and language rows come from the locale helper's supported values, with the
 * system locale moved or added to the top. Clicks open either a view-all screen (tablet) or a
 * per-category list (phone).
 */
package com.galravex.nemo.activities.radio;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.nemo.activities.liveradio.LiveRadiosListByCategoryActivity;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity;
import com.galravex.nemo.activities.liveradio.viewall.LiveRadioViewAllActivity;
import com.galravex.nemo.datamodel.liveradio.LiveRadioCategory;
import com.galravex.nemo.datamodel.liveradio.LiveRadioGenreWithImage;
import com.galravex.nemo.services.LiveRadioService;
import com.galravex.nemo.services.LocaleUtil;
import com.galravex.nemo.widget.GridGalleryView;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoListHandler;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.LinearListView;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment for browsing live radio: popular genres, most listened to
 * stations, and browsing by country and by language.
 */
@Instrumented
@EFragment(resName = "actv_browse_live_radio_fragment")
public class LiveRadioFragment extends Fragment implements TraceFieldInterface {

    private static final Logger logger = LoggerFactory.getLogger(LiveRadioFragment.class);

    public Trace _nr_trace;

    /**
     * Injected service, called from background threads only: by the genre runnable and by the
     * most-listened data loader.
     */
    @Bean
    LiveRadioService liveRadioService;

    @ViewById
    LinearListWithLoadingView mostListenedToListView;

    @ViewById
    GridGalleryView gridGalleryView;

    /**
     * Created by initPopularGenresList and filled later by showPopularGenres, so it must exist
     * before loadPopularGenres posts its result; the call order in initPopularGenresList
     * guarantees this.
     */
    GridGalleryView.ListAdapterImpl<LiveRadioGenreWithImage> galleryXItemsListAdapterView;

    @ViewById
    LinearListView browseByCountryListView;

    @ViewById
    LinearListView browseByLanguageListView;

    /**
     * Read from a boolean resource in afterViews; used by loadPopularGenres to pick the genre
     * source and by the country and language click handlers.
     */
    private boolean isTablet;
    /**
     * Captured in onAttach, which runs before afterViews, so it is set before any row-filling
     * callback reads content description strings from it.
     */
    Context appContext;

    /* Receives the current trace from the New Relic agent */
    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    @AfterViews
    void afterViews() {
        // Must be set before initPopularGenresList, because loadPopularGenres reads it on a
        // background thread to choose tablet or popular genres.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        initPopularGenresList();
        initMostListenedToList();
        initBrowseByCountryList();
        initBrowseByLanguageList();
    }

    @Click
    void viewAllPopularCategoriesClicked() {
        // The index is the same one the tablet genre click passes with a genre name; 1 and 2 pair
        // with the country and language clicks in the same way.
        LiveRadioViewAllActivity.start(getActivity(), 0);
    }

    @Click
    void viewAllCountriesClicked() {
        LiveRadioViewAllActivity.start(getActivity(), 1);
    }

    @Click
    void viewAllLanguagesClicked() {
        LiveRadioViewAllActivity.start(getActivity(), 2);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context is kept rather than the activity, so callbacks get strings
        // without holding the activity itself.
        appContext = activity.getApplicationContext();
    }

    private void initPopularGenresList() {
        // The adapter maps each genre to a gallery item with a local image resource and the genre
        // name as title, and routes clicks to the matching screen.
        galleryXItemsListAdapterView = new GridGalleryView.ListAdapterImpl<LiveRadioGenreWithImage>(
                new GridGalleryView.Interactions<LiveRadioGenreWithImage>() {
                    @Override
                    public void fillItem(GridGalleryView.Item item, LiveRadioGenreWithImage object) {
                        item.imageResourceId = object.getImageResId();
                        item.title = object.getGenre().getName();
                        item.contentDescription = appContext.getString(R.string.genre);
                    }

                    @Override
                    public void onObjectClick(LiveRadioGenreWithImage object) {
                        logger.debug("LiveRadioGenreWithImage {} clicked.", object.getGenre().getName());
                        // Rereads the resource instead of using isTablet; both hold the same
                        // value. On a tablet it opens the view-all screen at the genres index with
                        // the genre name, and on a phone it opens the genre's category list.
                        if (getResources().getBoolean(R.bool.isTablet)) {
                            LiveRadioViewAllActivity.start(getActivity(), 0, object.getGenre().getName());
                        } else {
                            LiveRadiosListByCategoryActivity.start(getActivity(), LiveRadioCategory.GENRES, object.getGenre());
                        }
                    }
                },
                GridGalleryView.ListAdapter.Configuration.getNew()
                        .setShowResourceImages()
        );
        // The adapter is attached before it has data; items appear only once showPopularGenres
        // runs.
        gridGalleryView.setAdapter(galleryXItemsListAdapterView);

        loadPopularGenres();
    }

    /* Fetches the genres off the UI thread, then shows them on the UI thread */
    void loadPopularGenres() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the background executor, so the service call can block without stalling
                // the UI. The result is passed to showPopularGenres, which switches back to the
                // main thread.
                showPopularGenres(isTablet ? liveRadioService.getTabletGenres() : liveRadioService.getPopularGenres());
            }
        });
    }

    /**
     * The annotation makes the generated subclass run this body on the UI thread, where adapter
     * updates that touch views must happen.
     */
    @UiThread
    void showPopularGenres(List<LiveRadioGenreWithImage> newLiveRadioGenresWithImage) {
        galleryXItemsListAdapterView.updateData(newLiveRadioGenresWithImage);
    }

    private void initMostListenedToList() {
        // The order numbers shown on rows come from setShowOrderNumbers; images are loaded from
        // the URL variants set in fillRowData.
        NemoListHandler<LiveRadioItem> mostListenedListHandler = NemoListHandler.getInstance(mostListenedToListView,
                NemoListAdapter.Configuration.getNew()
                        .setMinNoOfItems(getResources().getInteger(R.integer.most_popular_count))
                        .setShowUrlImages()
                        .setShowOrderNumbers(),
                new ListInteractions<LiveRadioItem>() {
                    @Override
                    public void fillRowData(RowData rd, LiveRadioItem object) {
                        rd.title = object.getName();
                        rd.imageSizeVariants = object.getImages();
                        rd.contentDescription = appContext.getString(R.string.radio);
                    }

                    @Override
                    public void onObjectClick(LiveRadioItem clickedItem) {
                        logger.debug("LiveRadioItem {} clicked.", clickedItem.getName());
                        LiveRadioDetailsActivity.start(getActivity(), clickedItem);
                    }
                }
        );

        // One resource value both sets the adapter's minimum item count and limits the request.
        // For example, a value of 10 configures at least 10 items and asks the service for 10
        // stations.
        final int mostPopularCount = getResources().getInteger(R.integer.most_popular_count);
        // The handler calls loadData off the UI thread and fills the list with the returned
        // stations.
        mostListenedListHandler.loadDataInBackground(new DataLoader<LiveRadioItem>() {
            @Override
            public List<LiveRadioItem> loadData() {
                return liveRadioService.getMostListenedRadios(mostPopularCount);
            }
        });
    }

    private void initBrowseByCountryList() {
        // One item per supported-country constant, in declaration order; each item resolves its
        // display name when it is built.
        final List<CountryItem> countryItemList = new ArrayList<CountryItem>();
        for (LocaleUtil.SupportedCountries supportedCountry : LocaleUtil.SupportedCountries.values()) {
            countryItemList.add(new CountryItem(supportedCountry.getCountryCode()));
        }
        // The reorder has to happen before setData, because the list is handed to the handler
        // straight after.
        putSystemCountryAtTheTopOfList(countryItemList);
        NemoListHandler.getInstance(browseByCountryListView,
                NemoListAdapter.Configuration.getNew(),
                new ListInteractions<CountryItem>() {
                    @Override
                    public void fillRowData(RowData rd, CountryItem object) {
                        rd.title = object.countryName;
                        rd.contentDescription = appContext.getString(R.string.browseby_country);
                    }

                    @Override
                    public void onObjectClick(CountryItem clickedItem) {
                        logger.debug("Browse radio by {} clicked.", clickedItem.toString());
                        // Uses the cached flag. A tablet opens view-all at the country index with
                        // the name; a phone opens the country category list with both code and
                        // name.
                        if (isTablet) {
                            LiveRadioViewAllActivity.start(getActivity(), 1, clickedItem.countryName);
                        } else {
                            LiveRadiosListByCategoryActivity.start(getActivity(), LiveRadioCategory.COUNTRIES, clickedItem.countryCode, clickedItem.countryName);
                        }
                    }
                }).setData(countryItemList);
    }

    /**
     * Example: for codes [a, b, c] and system code "B", the case-insensitive match is at index 1,
     * so the list becomes [b, a, c]. For the unsupported code "d", a new item is inserted at the
     * front, giving [d, a, b, c] with four rows.
     */
    private void putSystemCountryAtTheTopOfList(List<CountryItem> countryItemList) {
        String systemCountryCode = LocaleUtil.getSystemCountryCode();
        final int userCountryItemIndex = getUserCountryItemIndex(countryItemList, systemCountryCode);
        if (userCountryItemIndex >= 0) {
            CountryItem userCountry = countryItemList.remove(userCountryItemIndex);
            countryItemList.add(0, userCountry);
        } else {
            countryItemList.add(0, new CountryItem(systemCountryCode));
        }
    }

    /**
     * Linear scan comparing codes case-insensitively. It returns the first match, or -1 when no
     * item matches.
     */
    private int getUserCountryItemIndex(List<CountryItem> countryItemList, String systemCountryCode) {
        for (int i = 0; i < countryItemList.size(); i++) {
            if (countryItemList.get(i).countryCode.equalsIgnoreCase(systemCountryCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inner class holding a country code and its display name, looked up once in the constructor
     * and shown as the row title.
     */
    class CountryItem {
        String countryCode;
        String countryName;

        CountryItem(String countryCode) {
            this.countryCode = countryCode;
            this.countryName = LocaleUtil.getCountryName(countryCode);
        }
    }

    private void initBrowseByLanguageList() {
        final List<LanguageItem> languageItemList = new ArrayList<LanguageItem>();
        // Builds one language item per supported language, in declaration order, following the
        // same pattern as the country list.
        for (LocaleUtil.SupportedLanguages supportedLanguages : LocaleUtil.SupportedLanguages.values()) {
            languageItemList.add(new LanguageItem(supportedLanguages.getLangCode()));
        }
        putSystemLangAtTheTopOfList(languageItemList);
        NemoListHandler.getInstance(browseByLanguageListView,
                NemoListAdapter.Configuration.getNew(),
                new ListInteractions<LanguageItem>() {
                    @Override
                    public void fillRowData(RowData rd, LanguageItem object) {
                        rd.title = object.langName;
                        rd.contentDescription = appContext.getString(R.string.browseby_language);
                    }

                    @Override
                    public void onObjectClick(LanguageItem clickedItem) {
                        logger.debug("Browse radio by {} clicked.", clickedItem.toString());
                        // A tablet opens view-all at the language index with the language name; a
                        // phone opens the language category list with both code and name.
                        if (isTablet) {
                            LiveRadioViewAllActivity.start(getActivity(), 2, clickedItem.langName);
                        } else {
                            LiveRadiosListByCategoryActivity.start(getActivity(), LiveRadioCategory.LANGUAGES, clickedItem.langCode, clickedItem.langName);
                        }
                    }
                }).setData(languageItemList);
    }

    /**
     * Same reordering as for countries: a matching language moves to index 0, otherwise an item
     * for the system language code is prepended and the list grows by one.
     */
    private void putSystemLangAtTheTopOfList(List<LanguageItem> languageItemList) {
        String systemLanguageCode = LocaleUtil.getSystemLanguageCode();
        int userLanguageItemIndex = getUserLanguageItemIndex(languageItemList, systemLanguageCode);
        if (userLanguageItemIndex >= 0) {
            LanguageItem userLanguageItem = languageItemList.remove(userLanguageItemIndex);
            languageItemList.add(0, userLanguageItem);
        } else {
            languageItemList.add(0, new LanguageItem(systemLanguageCode));
        }
    }

    /**
     * Case-insensitive scan; the first matching index wins, and -1 means no match.
     */
    private int getUserLanguageItemIndex(List<LanguageItem> languageItemList, String systemLanguageCode) {
        for (int i = 0; i < languageItemList.size(); i++) {
            if (languageItemList.get(i).langCode.equalsIgnoreCase(systemLanguageCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds a language code and its display name, resolved once at construction.
     */
    class LanguageItem {
        String langCode;
        String langName;

        LanguageItem(String langCode) {
            this.langCode = langCode;
            this.langName = LocaleUtil.getLanguageName(langCode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports start and stop to the instrumentation agent's application state monitor, paired
        // with the call in onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
