/*
 * Lazily loaded page that fetches one featured content by id, shows its title, description and a
 * header image fitted to the screen, and then lists the content's items. fetchData looks the
 * content up through the discover service, and onDataFetched fills in the header and builds the
 * list. The list loader fetches the items and also stores the playable tracks and episodes in
 * mediaItems. The click handler later passes that list to the now-playing service as the play
 * queue. Rows and clicks branch on the item type: albums, artists, live radio items and shows open
 * detail screens, while tracks and episodes start playback.
 */
package com.galravex.nemo.activities.recommended.featured;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.FeaturedContent;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.activities.artist.ArtistActivity;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.datamodel.common.ImageSimpleImpl;
import com.galravex.nemo.services.DiscoverService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.ODEpisodeMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.widget.image.BestSizeImageSelector;
import com.galravex.nemo.widget.image.FeaturedImageSizeComparator;
import com.galravex.nemo.widget.image.LoadingImageView;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoGridOrListHandler;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.StaticGridOrListWithLoadingView;
import com.melsavia.android.widget.list.DataLoader;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EFragment
public class FeaturedDetailsFragment extends BaseLazyFragment {
  @FragmentArg(FeaturedDetailsActivity.NEMO_FEATURED_CONTENT_ID)
  String nemoFeaturedContentID;

  @ViewById
  LoadingImageView featuredImage;
  @ViewById
  TextView featuredTitleTextView;
  @ViewById
  TextView featuredDescTextView;

  @ViewById
  StaticGridOrListWithLoadingView itemsView;
  @Bean
  DiscoverService discoverService;
  @Bean
  NowPlayingService nowPlayingService;

  /**
   * Stays null until the list loader has run. After that, fetchData skips the lookup, so a
   * repeated fetch reuses the content already held.
   */
  List<MediaItem> mediaItems; // caches media items list
  FeaturedContent featuredContent;

  @Override
  protected int getLayoutId() {
    return R.layout.actv_recommended_featured_details_fragment;
  }

  @Override
  protected void fetchData() {
    // A missing id fails at once with a RuntimeException instead of starting a lookup.
    if (mediaItems == null) {
      if (nemoFeaturedContentID == null) {
        throw new RuntimeException("featuredTitle must be set!");
      }
      featuredContent = discoverService.getFeaturedContentById(nemoFeaturedContentID);
    }
  }

  @Override
  protected void onDataFetched() {
    // A null lookup result leaves the page empty instead of failing.
    if (featuredContent != null) {
      showBasicFeaturedContentInfo();
      initFeaturedContentItems();
    }
  }

  void showBasicFeaturedContentInfo() {
    String name = featuredContent.getTitle();
    String desc = featuredContent.getDescription();
    List<Image> images = featuredContent.getImages();

    Activity activity = getActivity();
    if (activity != null) { // activity may not be attached yet
      featuredTitleTextView.setText(name);
      // For screen readers this reads as the featured string resource, a colon and the title.
      featuredTitleTextView.setContentDescription(appContext.getString(R.string.featured) + ": " + name);

      featuredDescTextView.setText(desc);
      initFeaturedImage(images, activity);
    }
  }

  private void initFeaturedImage(List<Image> images, Activity activity) {
    Display display = activity.getWindowManager().getDefaultDisplay();
    // The header may use at most a quarter of the screen height; on a display 1920 pixels tall
    // that cap is 480.
    int maxViewHeight = display.getHeight() / 4;

    // Fallback image used when the list of images is null or empty.
    Image bestSizeImage = new ImageSimpleImpl("", 0, 0);
    if (images != null && !images.isEmpty()) {
      // The selector picks among the size variants using the screen width and the height cap as
      // the target box.
      bestSizeImage = BestSizeImageSelector.getInstance(new FeaturedImageSizeComparator()).chooseBestSize(images, display.getWidth(), maxViewHeight);
    }
    String featuredImageUri = bestSizeImage.getUrl();

    // The height is set only on phones or in portrait; tablets in landscape keep the height from
    // the layout.
    if (!getResources().getBoolean(R.bool.isTablet) || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      ViewGroup.LayoutParams layoutParams = featuredImage.getLayoutParams();
      // Clamps the height to the cap: with a 480 cap, a 300-pixel image gives 300 and a 600-pixel
      // image gives 480. The fallback image gives 0.
      layoutParams.height = bestSizeImage.getHeight() <= maxViewHeight ? bestSizeImage.getHeight() : maxViewHeight;
    }
    featuredImage.setLoadingImageUri(featuredImageUri);
  }

  void initFeaturedContentItems() {
    // Shows the rows with images loaded from URLs and supplies the row filling and click handling,
    // then hands the item fetch to the loader below.
    NemoGridOrListHandler.getInstance(itemsView, NemoListAdapter.Configuration.getNew().setShowUrlImages(), new ListInteractions<Object>() {
      @Override
      public void fillRowData(RowData rowData, Object object) {
        // Types not listed here leave rowData untouched, and tracks and episodes get only a title
        // and a content description.
        if (object instanceof Album) {
          Album album = (Album) object;
          rowData.imageSizeVariants = album.getImages();
          rowData.title = album.getName();
          rowData.description = album.getArtist().getName();
          rowData.contentDescription = appContext.getString(R.string.album);
        } else if (object instanceof Artist) {
          Artist artist = (Artist) object;
          rowData.title = artist.getName();
          rowData.imageSizeVariants = artist.getImages();
          rowData.contentDescription = appContext.getString(R.string.artist);
        } else if (object instanceof LiveRadioItem) {
          LiveRadioItem liveRadioItem = (LiveRadioItem) object;
          rowData.title = liveRadioItem.getName();
          rowData.description = liveRadioItem.getDescription();
          rowData.imageSizeVariants = liveRadioItem.getImages();
          rowData.contentDescription = appContext.getString(R.string.tab_title_live_radio);
        } else if (object instanceof ShowItem) {
          ShowItem showItem = (ShowItem) object;
          rowData.title = showItem.getName();
          rowData.imageSizeVariants = showItem.getImages();
          rowData.description = showItem.getDescription();
          rowData.contentDescription = appContext.getString(R.string.show);
        } else if (object instanceof Track) {
          Track track = (Track) object;
          rowData.title = track.getName();
          rowData.contentDescription = appContext.getString(R.string.track);
        } else if (object instanceof Episode) {
          Episode episode = (Episode) object;
          rowData.title = episode.getName();
          rowData.contentDescription = appContext.getString(R.string.episode);
        }
      }

      @Override
      public void onObjectClick(Object object) {
        if (object instanceof Album) {
          AlbumActivity.start(getActivity(), (Album) object);
        } else if (object instanceof Artist) {
          ArtistActivity.start(getActivity(), (Artist) object);
        } else if (object instanceof LiveRadioItem) {
          LiveRadioDetailsActivity.start(getActivity(), (LiveRadioItem) object);
        } else if (object instanceof ShowItem) {
          OnDemandDetailsActivity.start(getActivity(), (ShowItem) object);
        } else if (object instanceof Track) {
          // Queues the cached mediaItems, which hold only the tracks and episodes in list order,
          // and starts from the tapped track in an empty pure-music container.
          nowPlayingService.setMediaItemsToPlay(
              mediaItems, new PMTrackMediaItem((Track) object), ContainerInfo.createPureMusicEmptyContainer());
          NowPlayingActivity.startIfPhoneUi(getActivity()); // play
        } else if (object instanceof Episode) {
          // Episode playback uses an on-demand container tagged with this featured content's id.
          nowPlayingService.setMediaItemsToPlay(
              mediaItems, new ODEpisodeMediaItem((Episode) object), ContainerInfo.createOnDemandContainer(nemoFeaturedContentID));
          NowPlayingActivity.startIfPhoneUi(getActivity()); // play
        }
      }
    }).loadDataInBackground(new DataLoader<Object>() {
      @Override
      public List<Object> loadData() {
        // Each load assigns a new queue and replaces any earlier one. For example, the items
        // album, track A, episode B give the queue track A then episode B; the album is shown but
        // not queued.
        List<Object> objects = discoverService.getFeaturedContentItems(featuredContent);

        mediaItems = new ArrayList<>();
        for (Object object : objects) {
          if (object instanceof Track) {
            mediaItems.add(new PMTrackMediaItem((Track) object));
          } else if (object instanceof Episode) {
            mediaItems.add(new ODEpisodeMediaItem((Episode) object));
          }
        }

        return objects;
      }
    });
  }
}
