/*
 * Binds each scheduled offline playlist, with its track counts, to a row showing image, name,
 * cache status, remaining tracks, a remove button and an animated state badge. The status text
 * depends on a fetcher-working flag fixed at construction, so DownloadsActivity builds a new
 * adapter on each load to refresh it. The remove button hands the row's playlist back to that
 * activity's removePlaylist, which asks for confirmation and then removes it from the cache.
 */
package com.galravex.nemo.activities.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntityWithTracksCount;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.util.AnimationDrawableHelper;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.widget.list.BaseLoadingListAdapter;
import com.calnevia.purelounge.R;

public class DownloadedPlaylistsAdapter
    extends
    BaseLoadingListAdapter<PlaylistCacheEntityWithTracksCount, DownloadedPlaylistsAdapter.RowHolder> {

  final DownloadsActivity context;
  /**
   * Captured once; later changes in the fetcher's state are not seen by this adapter.
   */
  private final boolean isDataFetcherWorking;

  public DownloadedPlaylistsAdapter(DownloadsActivity context, boolean isDataFetcherWorking) {
    super(context, R.layout.wdgt_settings_playlist_list_item, 0);
    this.context = context;
    this.isDataFetcherWorking = isDataFetcherWorking;
  }

  @Override
  protected DownloadedPlaylistsAdapter.RowHolder createViewHolder(View rowView) {
    RowHolder rowHolder = new RowHolder();
    rowHolder.imageView = (SizeSelectingLoadingImageView) rowView
        .findViewById(R.id.myDownloadsCurrentImage);
    rowHolder.titleText = (TextView) rowView.findViewById(R.id.myDownloadsCurrentTitle);
    rowHolder.statusText = (TextView) rowView.findViewById(R.id.myDownloadsCurrentStatus);
    rowHolder.tracksText = (TextView) rowView.findViewById(R.id.myDownloadsCurrentDesc);
    rowHolder.removeBtn = (Button) rowView.findViewById(R.id.myDownloadsCurrentDownloadsButton);
    rowHolder.decoratorImageView = (ImageView) rowView.findViewById(R.id.listItemImageDecorator);
    return rowHolder;
  }

  @Override
  protected void fillViewHolder(RowHolder viewHolder, PlaylistCacheEntityWithTracksCount rowItem,
      View rowView, int position) {
    viewHolder.imageView.setImageSizeVariants(rowItem.images);
    viewHolder.titleText.setText(rowItem.wrappedPlaylist.getName());
    // While the fetcher works, the status text is looked up from the playlist's own cache state;
    // otherwise every row reads as paused whatever its state.
    if (isDataFetcherWorking) {
      viewHolder.statusText.setText(OfflineCacheState.cacheStateDescs.get(rowItem.wrappedPlaylist
          .getCacheState()));
    } else {
      viewHolder.statusText.setText(R.string.desc_cache_paused);
    }

    // No cached tracks means only the total is shown. Example: total 10 and cached 4 gives "6 out
    // of " followed by the plural text for 10 and then " remaining".
    if (rowItem.cachedTracksCount == 0) {
      viewHolder.tracksText
          .setText(context.getResources().getQuantityString(R.plurals.my_downloads_tracks,
              rowItem.totalTracksCount, rowItem.totalTracksCount));
    } else {
      viewHolder.tracksText.setText(String.format("%d out of %s remaining",
          (rowItem.totalTracksCount - rowItem.cachedTracksCount),
          context.getResources().getQuantityString(R.plurals.my_downloads_tracks,
              rowItem.totalTracksCount, rowItem.totalTracksCount)));
    }

    // The listener reads the playlist from the clicked view's tag, so it acts on whatever playlist
    // the button is bound to at click time.
    View.OnClickListener myOnClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PlaylistCacheEntity playlist = (PlaylistCacheEntity) view.getTag();
        context.removePlaylist(playlist);
      }
    };
    // The tag is set on every bind, so a reused row's button points at its current playlist.
    viewHolder.removeBtn.setTag(rowItem.wrappedPlaylist);
    viewHolder.removeBtn.setOnClickListener(myOnClickListener);

    OfflineCacheState cacheState = rowItem.wrappedPlaylist.getCacheState();
    // Any state other than NONE shows the badge mapped to that state through the animation helper.
    if (cacheState != OfflineCacheState.CACHE_STATE_NONE) {
      AnimationDrawableHelper.setAnimationImageResource(viewHolder.decoratorImageView,
          OfflineCacheState.cacheStateBadges.get(cacheState));
      viewHolder.decoratorImageView.setVisibility(View.VISIBLE);
    } else {
      // The animation is stopped as well as hidden, so a reused row does not keep animating a
      // previous row's badge.
      AnimationDrawableHelper.stop(viewHolder.decoratorImageView);
      viewHolder.decoratorImageView.setVisibility(View.GONE);
    }
  }

  public static class RowHolder {
    TextView titleText;
    TextView statusText;
    TextView tracksText;
    Button removeBtn;
    ImageView decoratorImageView;
    SizeSelectingLoadingImageView imageView;
  }
}
