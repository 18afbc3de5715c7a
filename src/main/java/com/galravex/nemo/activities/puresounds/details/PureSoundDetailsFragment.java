/*
 * Details page for one pure sound. fetchData loads the item by the id argument, and onDataFetched
 * fills in the name, image, description, favourite state and genre tags. Tapping the image queues
 * the item for playback. The favourite button toggles on a background thread and reports back
 * through onToggleFavouriteFinished on the UI thread, and the fragment also listens for favourite
 * changes while it is resumed. The showItem field is shared by all these paths, and a successful
 * toggle replaces it with the item the service returns.
 */
package com.galravex.nemo.activities.puresounds.details;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.Genre;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.puresounds.SoundsListByGenreActivity;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.PureSoundsService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.PSMediaItem;
import com.galravex.nemo.util.ShareHelper;
import com.galravex.nemo.widget.TagItemsView;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.pressevent.OnPressListener;
import com.melsavia.android.pressevent.PressRecognizer;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class PureSoundDetailsFragment extends BaseLazyFragment implements OnPressListener, FavouritesService.FavEventListener {

    private static final Logger logger = LoggerFactory.getLogger(PureSoundDetailsFragment.class);

    @FragmentArg("PURE_SOUND_ID")
    String soundId;

    @Bean
    UserService userService;
    @Bean
    FavouritesService favouritesService;
    @Bean
    NowPlayingService nowPlayingService;
    @Bean
    PureSoundsService mPureSoundsService;
    @Bean
    ShareHelper shareHelper;

    @ViewById
    TagItemsView tagItemsView;
    @ViewById
    TextView descriptionText;
    @ViewById
    SizeSelectingLoadingImageView pureSoundImage;
    @ViewById
    ImageButton favouriteButton;
    @ViewById
    TextView pureSoundName;
    @ViewById
    ImageButton shareButton;

    TagItemsView.ListAdapterImpl<Genre> tagItemsViewAdapter;
    /**
     * Null until fetchData returns, and it stays null if the service finds no sound for the id;
     * onStart, onDataFetched and the image click check for null before using it.
     */
    ShowItem showItem;

    @Override
    public void onStart() {
        super.onStart();

        // The favourite button is only shown to logged-in users, while the share button is
        // disabled and hidden on every start.
        int visibility = userService.isLoggedIn() ? View.VISIBLE : View.GONE;
        favouriteButton.setVisibility(visibility);
        // On the first start the item may not be loaded yet; on later starts this refreshes
        // favourite state that may have changed while the fragment was stopped.
        if (showItem != null) {
            favouriteButton.setSelected(favouritesService.isContentItemFavourite(showItem));
        }
        enableButton(shareButton, false);
        shareButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so favourite events arrive only while the
        // fragment is resumed.
        favouritesService.registerEventsListener(this);
    }

    @Override
    public void onPause() {
        favouritesService.unregisterEventListener(this);
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_pure_sounds_details_puresounddetails_fragment;
    }

    @Override
    protected void fetchData() {
        showItem = mPureSoundsService.getSoundById(soundId);
    }

    @Override
    protected void onDataFetched() {
        // If no sound was found, the views keep their layout defaults.
        if (showItem != null) {
            initPureSoundInfo();
            initTags();
        }
    }

    private void enableButton(ImageButton btn, boolean enabled) {

        btn.setEnabled(enabled);

        // A disabled button is drawn at roughly half opacity (0x7f out of 0xff), and an enabled
        // one is fully opaque.
        int newAlpha = enabled ? 0xff : 0x7f;
        btn.getDrawable().setAlpha(newAlpha);
    }

    @Click
    void favouriteButtonClicked(final View view) {
        // Flips the selected state at once for immediate feedback, and disables the button so no
        // second toggle can start before this one reports back.
        favouriteButton.setSelected(!favouritesService.isContentItemFavourite(showItem));
        enableButton(favouriteButton, false);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The returned item replaces the field, so the toast reads the new favourite
                    // state; on an exception the old item is kept and updateFavouriteButton
                    // restores the state from the service.
                    showItem = (ShowItem) favouritesService.toggleFavourite(showItem);
                    onToggleFavouriteFinished(false);

                } catch (Exception e) {
                    onToggleFavouriteFinished(true);
                }
            }
        });
    }

    /**
     * Called from the background runnable; the generated subclass posts this call through its
     * Handler.
     */
    @UiThread
    protected void onToggleFavouriteFinished(boolean isError) {
        updateFavouriteButton();
        showFavBtnToast(isError);
    }

    protected void showFavBtnToast(boolean isError) {

        // The fragment may have lost its activity while the toggle ran; in that case no toast is
        // shown.
        if (getActivity() != null) {
            String text;
            if (isError) {
                text = getString(R.string.error_occured);
            } else {
                text = showItem.getIsFavourite() ? getString(R.string.added_favourite) : getString(R.string.removed_favourite);
            }

            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the state from the service rather than from the item's flag, then re-enables the
     * button after a toggle.
     */
    protected void updateFavouriteButton() {

        favouriteButton.setSelected(favouritesService.isContentItemFavourite(showItem));
        enableButton(favouriteButton, true);
    }

    @Click
    void shareButtonClicked(View view) {
        shareHelper.shareContentItem(getSherlockActivity(), showItem);
    }

    private void initTags() {

        // Each genre becomes a tag titled with its name, and tapping a tag opens the list of
        // sounds for that genre.
        tagItemsViewAdapter = new TagItemsView.ListAdapterImpl<Genre>(getActivity(), new TagItemsView.DataMapper<Genre>() {

            @Override
            public void fillItem(TagItemsView.Item item, Genre genre) {
                item.title = genre.getName();
            }
        }, new OnObjectClickListener<Genre>() {

            @Override
            public void onObjectClick(Genre genre) {
                SoundsListByGenreActivity.start(getActivity(), genre);
            }
        });
        tagItemsView.setAdapter(tagItemsViewAdapter);
        tagItemsViewAdapter.addData(showItem.getGenres());
    }

    private void initPureSoundInfo() {

        pureSoundImage.setImageSizeVariants(showItem.getImages());
        // The press recognizer reports presses to onPress, which shades the image while it is held
        // down.
        pureSoundImage.setOnTouchListener(new PressRecognizer(this));
        pureSoundName.setText(showItem.getName());
        favouriteButton.setSelected(showItem.getIsFavourite());
        // The description is set only when present, otherwise the layout's text remains.
        if (showItem.getDescription() != null) {
            descriptionText.setText(showItem.getDescription());
        }
    }

    @Click
    public void pureSoundImageClicked() {

        if (showItem != null)

        {
            getNemoActivity().startPlayAnimation(pureSoundImage);
            // Queues the item's media list with this item as the current one, inside a container
            // built from soundId.
            nowPlayingService.setMediaItemsToPlay(PSMediaItem.getMediaItemsList(showItem), new PSMediaItem(showItem),
                    ContainerInfo.createPureSoundContainer(soundId));
            NowPlayingActivity.startIfPhoneUi(getActivity());
        }
    }

    @Override
    public void onPress(View v, boolean isPressed) {

        if (isPressed) {
            int color = v.getResources().getColor(R.color.press_image_shade);
            pureSoundImage.setColorFilter(color);
        } else {
            pureSoundImage.clearColorFilter();
        }
    }

    /**
     * The generated subclass posts this call through its Handler, so the favourites service may
     * call it from any thread.
     */
    @UiThread
    @Override
    public void onFavouritesChanges() {
        updateFavouriteButton();
    }
}
