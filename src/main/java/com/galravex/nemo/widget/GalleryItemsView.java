/*
 * Displays a featured area, where two image views stacked at the same bounds cross-fade between
 * consecutive featured items, beside a grid of suggested image slots. The count and placement of
 * those slots come from one of three slot tables, picked by screen width in dp and by orientation.
 * Two ListAdapter objects supply Item records, usually through ListAdapterImpl and a DataMapper.
 * updateFeatured and updateSuggested copy those records into view holders that own the image, an
 * optional text block and the click and press listeners. A Handler task advances the featured
 * index every eight seconds; onPause and detachment cancel it and onResume restarts it.
 */
package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.core.Image;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.FeaturedConfig;
import com.galravex.nemo.widget.image.LoadingImageView;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.pressevent.OnPressListener;
import com.melsavia.android.pressevent.PressRecognizer;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Custom view showing featured content next to a grid of suggested content.
 * 
 * The two featured images share the same place and are cross-faded periodically.
 * The grid layout depends on the screen width and orientation.
 */
@EViewGroup(resName = "wdgt_grid_gallery_view")
public class GalleryItemsView extends ViewGroup implements OnPressListener {

    /**
     * Plain record an adapter fills for one slot: imageSizeVariants goes to the image view, title
     * and description go to the text block, and contentDescription is joined with the title for
     * accessibility.
     */
    public static class Item {
        public String contentDescription;
        public String title;
        public String description;
        public List<Image> imageSizeVariants;
    }
    
    /**
     * An interface used to provide a data mapper to for an object.
     */
    public interface DataMapper<T> {

        /**
         * Called with a freshly created Item and a non-null object; implementations write the
         * fields the view will read.
         */
        public void fillItem(Item item, T object);
    }

    /**
     * Lets one object act as both mapper and click listener, which is what the single-argument
     * ListAdapterImpl constructor needs.
     */
    public interface Interactions<T> extends DataMapper<T>, OnObjectClickListener<T> {
    }

    /**
     * An utility class which simplifies application use of {@link GalleryItemsView} instance.
     * 
     * @param <T> type of the adapted objects
     */
    public static class ListAdapterImpl<T> implements ListAdapter {
        /**
         * Replaced wholesale by updateData; a null list behaves as empty in every method below.
         */
        List<T> objects;
        /**
         * Set by registerView so that data changes can refresh the view.
         */
        GalleryItemsView galleryItemsView = null;

        final DataMapper<T> dataMapper;
        final OnObjectClickListener<T> onObjectClickListener;

        protected ListAdapterImpl(DataMapper<T> dm, OnObjectClickListener<T> onObjectClickListener) {
            this.dataMapper = dm;
            this.onObjectClickListener = onObjectClickListener;
        }

        public ListAdapterImpl(Interactions<T> interactions) {
            this(interactions, interactions);
        }

        /**
         * Stores the list reference and, when a view is registered, refreshes only its suggested
         * slots, even if this adapter was registered as the featured one.
         */
        public void updateData(List<T> objects) {
            this.objects = objects;
            if (galleryItemsView != null) {
                galleryItemsView.updateSuggested();
            }
        }

        @Override
        public void registerView(GalleryItemsView galleryFourItems) {
            this.galleryItemsView = galleryFourItems;
        }

        @Override
        public Item getItemData(int position) {
            Item item = new Item();
            // Out-of-range positions and null elements yield null, which the view treats as an
            // empty slot; for example, with 3 objects, position 5 returns null.
            T object = (objects != null && position < objects.size()) ? objects.get(position) : null;

            if (object == null) {
                item = null;
            } else {
                dataMapper.fillItem(item, object);
            }

            return item;
        }

        @Override
        public void onItemClick(int position) {
            // Clicks on positions beyond the current list are ignored, so a listener bound before
            // a shorter updateData does nothing.
            if (objects != null && position < objects.size()) {
                onObjectClickListener.onObjectClick(objects.get(position));
            }
        }

        @Override
        public int size() {
            // Zero when no list has been given; a featured adapter of size zero stops the featured
            // cycle.
            return (objects != null) ? objects.size() : 0;
        }
    }

    /**
     * Contract between the view and its data source: positions index into the adapter's items, and
     * setSuggestedAdapter calls registerView so the source can push refreshes.
     */
    public interface ListAdapter {
        public Item getItemData(int position);

        public void onItemClick(int position);

        public int size();

        public void registerView(GalleryItemsView galleryFourItems);
    };

    /**
     * Groups one slot's image with its optional text block; when no block is given, all three text
     * fields stay null, so the update and layout code checks for null before using them.
     */
    private static class ItemViewHolder {
        SizeSelectingLoadingImageView imageView;
        View imageTitleBlock;
        TextView imageTitleView;
        TextView imageDescView;

        private ItemViewHolder(SizeSelectingLoadingImageView imageView, View imageTitlteBlock) {
            this.imageView = imageView;

            if (imageTitlteBlock != null) {
                this.imageTitleView = (TextView) imageTitlteBlock.findViewById(R.id.titleText);
                this.imageDescView = (TextView) imageTitlteBlock.findViewById(R.id.descText);

                this.imageTitleBlock = imageTitlteBlock;
            }
        }
    }

    
    /*
     * One entry per suggested slot: whether that slot shows a text block.
     */
    private static final boolean[] CONFIG_A = new boolean[] { false, false };
    /**
     * Six slots for wide portrait screens: the two large slots on the right carry text and the
     * bottom row does not. The array length is also the suggested slot count.
     */
    private static final boolean[] CONFIG_B = new boolean[] { true, true, false, false, false,
            false };
    /**
     * Six slots for wide landscape screens, with text only on the first and last, which are the
     * two double-width slots.
     */
    private static final boolean[] CONFIG_C = new boolean[] { true, false, false, false, false,
            true };
    
    
    // A list of view holders for featured content
    List<ItemViewHolder> featuredViewHolders;

    // A list of view holders for suggested content
    List<ItemViewHolder> suggestedViewHolders;

    // An adapter which stores data for featured content views
    ListAdapter featuredAdapter;

    // An adapter which stores data for suggested content views
    ListAdapter suggestedAdapter;

    
    // Selected layout: one of CONFIG_A, CONFIG_B, CONFIG_C
    boolean[] currentConfig;

    /**
     * Advances the featured index with wrap-around and reschedules itself while the featured
     * adapter has items.
     */
    private Runnable updateFeaturedTask;
    /**
     * Index of the item in the first featured holder; the second holder shows the item after it.
     */
    private int currentFeaturedItemId;
    /**
     * Index 0 fades the first featured holder out and index 1 fades the second holder in.
     */
    AlphaAnimation[] animations;
    /**
     * Created on the constructing thread, so featured cycling runs on that thread.
     */
    Handler handler;

    
    /**
     * Filled from the object graph in afterInject; onResume reads it to decide whether to start
     * cycling.
     */
    @Inject
    FeaturedConfig featuredConfig;
    
    /**
     * Assigned by the generated subclass before init inflates any text blocks.
     */
    @SystemService
    LayoutInflater layoutInflater;
    
    /**
     * Looked up from the inflated layout; it stays visible while suggested data is missing.
     */
    @ViewById
    ProgressBar progressBar;

    Activity contextActivity;
    /**
     * A single recognizer serves as touch listener for every image and text block and reports back
     * through onPress.
     */
    final PressRecognizer pressRecognizer;
    
    public GalleryItemsView(Context context) {
        this(context, null);
    }

    public GalleryItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any context that is not an Activity fails this cast.
        contextActivity = (Activity) getContext();
        pressRecognizer = new PressRecognizer(this);
        animations = new AlphaAnimation[2];
        currentFeaturedItemId = 0;
        handler = new Handler();
        updateFeaturedTask = new Runnable() {
            public void run() {
                if (featuredAdapter != null) {
                    // Example with three featured items: index 2 becomes 3 and wraps to 0, so the
                    // holders then show items 0 and 1.
                    currentFeaturedItemId++;
                    if (currentFeaturedItemId >= featuredAdapter.size()) {
                        currentFeaturedItemId = 0;
                    }

                    // With no items the task is not reposted, so cycling stops until onResume
                    // posts it again or updateFeatured runs with items.
                    if (featuredAdapter.size() > 0) {
                        updateFeatured();
                        // updateFeatured has just queued this task, so that copy is removed before
                        // the single repost, leaving one pending run.
                        handler.removeCallbacks(updateFeaturedTask);
                        handler.postDelayed(this, FEATURED_CHANGE_DELAY);
                    }
                }
            }
        };
        animations[0] = new AlphaAnimation(1.0f, 0.0f);
        animations[0].setDuration(1000);
        // fillAfter keeps the final alpha, so after each fade the first holder stays invisible and
        // the second stays opaque.
        animations[0].setFillAfter(true);

        animations[1] = new AlphaAnimation(0.0f, 1.0f);
        animations[1].setDuration(1000);
        animations[1].setFillAfter(true);
    }

    @AfterInject
    public void afterInject() {
        // The generated subclass calls this during construction, before the layout is inflated.
        NemoApplication.objectGraph.inject(this);
    }

    @AfterViews
    public void init() {
        final float density = getContext().getResources().getDisplayMetrics().density;
        final int width = getContext().getResources().getDisplayMetrics().widthPixels;

        // Uses the display width, not the view width. Example: 1080 px at density 3.0 is 360 dp,
        // giving CONFIG_A; 1200 px at density 2.0 is 600 dp, giving CONFIG_B, or CONFIG_C in
        // landscape.
        if (width / density >= 600) {
            currentConfig = CONFIG_B;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                currentConfig = CONFIG_C;
            }
        } else {
            currentConfig = CONFIG_A;
        }

    
        // Featured holders always get text blocks; reading currentConfig at indices 0 and 1 is
        // within range because every table has at least two entries.
        featuredViewHolders = createViewsAndHolders(FEATURED_VIEW_COUNT, true);
        
        
        // Must run after currentConfig is set, because slot creation reads the table for each
        // slot.
        suggestedViewHolders = createViewsAndHolders(currentConfig.length, false);

        // With no adapters yet, these calls clear every slot and show the progress bar.
        updateFeatured();
        updateSuggested();
    }

    /**
     * Also the wait before the first advance after onResume or updateFeatured.
     */
    static final int FEATURED_CHANGE_DELAY = 8 * 1000;      // Switch every 8 seconds
    static final int FEATURED_VIEW_COUNT = 2;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending featured cycle so the task does not run against a detached view.
        handler.removeCallbacks(updateFeaturedTask);
    }

    public void onPause() {
        // Stops cycling; onResume restarts it.
        handler.removeCallbacks(updateFeaturedTask);
    }

    public void onResume() {
        // Only posts a pending run here; the index first advances after eight seconds.
        if (featuredConfig.isFeaturedAvailable()) {
            handler.postDelayed(updateFeaturedTask, FEATURED_CHANGE_DELAY);
        }
    }
    
    
    /**
     * Create views Images views + text card under them
     * 
     * @param count
     * @param forceTextBlocks add a text block to every item regardless of the current config
     * @return
     */
    private List<ItemViewHolder> createViewsAndHolders(int count, boolean forceTextBlocks) {
        // Each image is added before its text block, so the block is the later child and draws on
        // top of the image.
        final ArrayList<ItemViewHolder> itemViewHolders = new ArrayList<ItemViewHolder>(count);

        for (int i = 0; i < count; i++) {
            SizeSelectingLoadingImageView imageView = new SizeSelectingLoadingImageView(getContext(),
                    null);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);

            View textBlockView = null;

            // For suggested slots the table decides; for example, CONFIG_B slot 2 is false and
            // gets no text block.
            if (currentConfig[i] || forceTextBlocks) {
                textBlockView = (ViewGroup) layoutInflater.inflate(R.layout.wdgt_gallery_text_block,
                        null);
                addView(textBlockView);
            }

            itemViewHolders.add(new ItemViewHolder(imageView, textBlockView));
        }

        return itemViewHolders;
    }
    
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height derives from width alone: CONFIG_A at width 900 gives 600 (a 3-by-2 grid of 300
        // px cells), CONFIG_B at 800 gives 600 (4-by-3 cells of 200), and CONFIG_C at 1200 gives
        // 400 (6-by-2 cells of 200).
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        int textBlockWidthSpec = 0;
        int height = 0;

        if (currentConfig == CONFIG_A) {
            height = 2 * width / 3;
            // Text blocks may take at most half the width in CONFIG_A and a third of it in the
            // other tables.
            textBlockWidthSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.AT_MOST);
        } else if (currentConfig == CONFIG_B) {
            height = width * 3 / 4;
            textBlockWidthSpec = MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.AT_MOST);
        } else if (currentConfig == CONFIG_C) {
            height = width / 3;
            textBlockWidthSpec = MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.AT_MOST);
        }

        setMeasuredDimension(width, height);

        for (ItemViewHolder viewHolder : featuredViewHolders) {
            // Images get unspecified specs; their real size comes from the bounds set in onLayout.
            viewHolder.imageView.measure(0, 0);
            viewHolder.imageTitleBlock.measure(textBlockWidthSpec, 0);
        }

        for (int i = 0; i < suggestedViewHolders.size(); i++) {
            // Only slots with text blocks are measured, so the null block in the other slots is
            // never touched.
            if (currentConfig[i]) {
                suggestedViewHolders.get(i).imageView.measure(0, 0);
                suggestedViewHolders.get(i).imageTitleBlock.measure(textBlockWidthSpec, 0);
            }
        }

        progressBar.measure(0, 0);
    }
    
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;

        // Image bounds are set first because layoutTextBlocks anchors each block to its image's
        // left and bottom edges.
        if (currentConfig == CONFIG_A) {
            layoutConfigA(width);
        } else if (currentConfig == CONFIG_B) {
            layoutConfigB(width);
        } else if (currentConfig == CONFIG_C) {
            layoutConfigC(width);
        }

        layoutTextBlocks(featuredViewHolders);
        layoutTextBlocks(suggestedViewHolders);

        final int pbWidth = progressBar.getMeasuredWidth();
        final int pbHeight = progressBar.getMeasuredHeight();
        // Centres the progress bar; bringToFront makes it the last child so it draws above the
        // images.
        final int left = (width - pbWidth) / 2;
        final int top = (height - pbHeight) / 2;

        progressBar.layout(left, top, left + pbWidth, top + pbHeight);
        progressBar.bringToFront();
    }

    
    /**
     * Featured images in a 2x2 cell square on the left,
     * two suggested images stacked in the right column.
     * 
     * @param width
     */
    private void layoutConfigA(int width) {
        // Example at width 900: partWidth is 300, the featured square spans 0 to 600, and the
        // suggested slots sit at x 600 to 900, y 0 to 300 and 300 to 600.
        final int partWidth = width / 3;

        featuredViewHolders.get(0).imageView.layout(0, 0, 2 * partWidth, 2 * partWidth);
        
        // Second featured image overlaps the first one for the cross-fade
        featuredViewHolders.get(1).imageView.layout(0, 0, 2 * partWidth, 2 * partWidth); 
        
        suggestedViewHolders.get(0).imageView.layout(2 * partWidth, 0, width, partWidth);
        
        suggestedViewHolders.get(1).imageView.layout(2 * partWidth, partWidth, width, 2 * partWidth);
    }

    /**
     * Featured images in a 2x2 cell square at top left, two suggested images stacked
     * on the right half, the remaining suggested images in a row below.
     *                      
     * @param width
     */
    private void layoutConfigB(int width) {
        // Example at width 800: cellSize is 200, slots 0 and 1 are 400 by 200 on the right, and
        // slots 2 to 5 fill the third row at x 0, 200, 400 and 600.
        final int cellSize = width / 4;
        featuredViewHolders.get(0).imageView.layout(0, 0, 2 * cellSize, 2 * cellSize);
        featuredViewHolders.get(1).imageView.layout(0, 0, 2 * cellSize, 2 * cellSize);
        
        suggestedViewHolders.get(0).imageView.layout(2 * cellSize, 0, width, cellSize);
        suggestedViewHolders.get(1).imageView.layout(2 * cellSize, cellSize, width, 2 * cellSize);
        
        for (int i = 2; i < suggestedViewHolders.size(); i++) {
            suggestedViewHolders.get(i).imageView.layout((i - 2) * cellSize, 2 * cellSize,
                    (i - 1) * cellSize, 3 * cellSize);
        }
    }
    
    /**
     * Featured images in a 2x2 cell square on the left,
     * six suggested images in two rows to the right of it.
     * 
     * @param width
     */
    private void layoutConfigC(int width) {
        // Example at width 1200: sixth is 200, the featured square spans 0 to 400, the first row
        // holds one 400-wide slot and two 200-wide slots, and the second row holds two 200-wide
        // slots and one 400-wide slot.
        final int sixth = width / 6;
        featuredViewHolders.get(0).imageView.layout(0, 0, 2 * sixth, 2 * sixth);
        featuredViewHolders.get(1).imageView.layout(0, 0, 2 * sixth, 2 * sixth);
        suggestedViewHolders.get(0).imageView.layout(2 * sixth, 0, 4 * sixth, sixth);
        suggestedViewHolders.get(1).imageView.layout(4 * sixth, 0, 5 * sixth, sixth);
        suggestedViewHolders.get(2).imageView.layout(5 * sixth, 0, 6 * sixth, sixth);
        suggestedViewHolders.get(3).imageView.layout(2 * sixth, sixth, 3 * sixth, 2 * sixth);
        suggestedViewHolders.get(4).imageView.layout(3 * sixth, sixth, 4 * sixth, 2 * sixth);
        suggestedViewHolders.get(5).imageView.layout(4 * sixth, sixth, 6 * sixth, 2 * sixth);
    }

    

    /**
     * Each block keeps its measured size and sits at its image's bottom-left corner, overlapping
     * the image.
     */
    private void layoutTextBlocks(List<ItemViewHolder> viewHolders) {
        for (ItemViewHolder textView : viewHolders) {
            if (textView.imageTitleBlock == null) {
                continue;
            }
            
            final int textBlockWidth = textView.imageTitleBlock.getMeasuredWidth();
            final int textBlockHeight = textView.imageTitleBlock.getMeasuredHeight();

            final int left = textView.imageView.getLeft();
            final int bottom = textView.imageView.getBottom();

            textView.imageTitleBlock.layout(left, bottom - textBlockHeight, left + textBlockWidth,
                    bottom);
        }
    }

    /**
     * The first argument becomes the featured adapter and the second the suggested one. Both must
     * be non-null because registerView is called on them, and init must already have created the
     * holders.
     */
    public void setSuggestedAdapter(ListAdapter featuredView, ListAdapter suggestedView) {
        this.featuredAdapter = featuredView;
        this.featuredAdapter.registerView(this);

        updateFeatured();

        // featuredAdapter is already assigned when updateSuggested runs, which matters because
        // that method checks it to decide whether featured holder 1 shows a suggested item.
        this.suggestedAdapter = suggestedView;
        this.suggestedAdapter.registerView(this);

        updateSuggested();

        // Follows the same progress rule as updateSuggested.
        progressBar.setVisibility(suggestedAdapter == null || suggestedAdapter.getItemData(0) == null ? View.VISIBLE : View.GONE);
    }
    
    
    
    /**
     * To call after data set change
     */
    private void updateFeatured() {
        // Each call with items also queues updateFeaturedTask eight seconds ahead.
        if ( featuredAdapter != null && featuredAdapter.size() > 0) {
            int featureSize = featuredAdapter.size();
            int itemId = currentFeaturedItemId;
            Item item = featuredAdapter.getItemData(itemId);
            updateFeaturedView(featuredViewHolders.get(0), item, itemId, animations[0]);
            
            // The modulo wraps the second holder: with 3 items and index 2 it shows item 0, and
            // with one item both holders show item 0.
            itemId = (currentFeaturedItemId + 1) % featureSize;
            item = featuredAdapter.getItemData(itemId);
            updateFeaturedView(featuredViewHolders.get(1), item, itemId, animations[1]);

            handler.postDelayed(updateFeaturedTask, FEATURED_CHANGE_DELAY);
        } else {
            // With no featured items, both holders are cleared and their text blocks hidden, which
            // frees holder 1 for updateSuggested.
            for (ItemViewHolder viewHolder : featuredViewHolders) {
                viewHolder.imageView.setImageSizeVariants(null);
                viewHolder.imageView.setOnTouchListener(null);

                if (viewHolder.imageTitleBlock != null) {
                    viewHolder.imageTitleBlock.setVisibility(View.GONE);
                    viewHolder.imageTitleBlock.setOnTouchListener(null);
                }
            }
        }
    }

    /**
     * A null item leaves the holder unchanged; position is captured for the click listener.
     */
    private void updateFeaturedView(ItemViewHolder viewHolder, Item item, final int position,
            AlphaAnimation animation) {
        if (item != null) {
            setImage(viewHolder.imageView, item);
            if (viewHolder.imageTitleBlock != null) {
                viewHolder.imageTitleBlock.setVisibility(View.VISIBLE);

                viewHolder.imageTitleView.setText(item.title);
                viewHolder.imageDescView.setText(item.description);
                viewHolder.imageTitleBlock.setOnTouchListener(pressRecognizer);
            }

            viewHolder.imageView.setOnTouchListener(pressRecognizer);
            final int position2 = position;
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads featuredAdapter at click time, so an adapter set later receives the
                    // click.
                    featuredAdapter.onItemClick(position2);
                }
            });
            viewHolder.imageView.setContentDescription(item.title);
            // Example: contentDescription "Movie" and title "Intro" give "Movie: Intro".
            viewHolder.imageView.setContentDescription(String.format("%s: %s",
                    item.contentDescription, item.title));

            // Animation
            if (animation != null) {
                // Both holders start their fades together, and holder 1 lies over holder 0, which
                // produces the cross-fade; every featured holder has a text block to animate.
                viewHolder.imageView.startAnimation(animation);
                viewHolder.imageTitleBlock.startAnimation(animation);
            }
        }
    }    
    

    
    /**
     * To call after data set change
     */
    private void updateSuggested() {
        if (suggestedAdapter != null) {
            for (int i = 0; i < suggestedViewHolders.size(); ++i) {
                // Slot i shows adapter item i; a missing item empties the slot.
                Item item = suggestedAdapter.getItemData(i);
                updateSuggestedView(suggestedViewHolders.get(i), item, i);
            }
            
            if ( featuredAdapter == null || featuredAdapter.size() == 0) {
                // Without featured items, the item after the last suggested slot fills featured
                // holder 1; in CONFIG_A, for example, adapter item 2 appears there.
                Item item = suggestedAdapter.getItemData(suggestedViewHolders.size());
                updateSuggestedView(featuredViewHolders.get(1), item, suggestedViewHolders.size());
            }
        } else {
            for (ItemViewHolder viewHolder : suggestedViewHolders) {
                viewHolder.imageView.setImageSizeVariants(null);
                viewHolder.imageView.setOnTouchListener(null);

                if (viewHolder.imageTitleBlock != null) {
                    viewHolder.imageTitleBlock.setVisibility(View.GONE);
                    viewHolder.imageTitleBlock.setOnTouchListener(null);
                }
            }
        }
        
        // The bar stays visible until a suggested adapter exists and its first item is non-null.
        progressBar.setVisibility(suggestedAdapter == null || suggestedAdapter.getItemData(0) == null ? View.VISIBLE : View.GONE);
    }

    
    /**
     * A null item empties the slot: the image is cleared and the text block is hidden.
     */
    private void updateSuggestedView(ItemViewHolder viewHolder, Item item, final int position) {

        if (item != null) {
            setImage(viewHolder.imageView, item);

            if (viewHolder.imageTitleBlock != null) {
                viewHolder.imageTitleBlock.setVisibility(View.VISIBLE);
                viewHolder.imageTitleView.setText(item.title);
                viewHolder.imageDescView.setText(item.description);
                viewHolder.imageTitleBlock.setOnTouchListener(pressRecognizer);
            }

            viewHolder.imageView.setOnTouchListener(pressRecognizer);
            // The listener captures the slot index, so the suggested adapter receives the position
            // shown in that slot.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    suggestedAdapter.onItemClick(position);
                }
            });
            viewHolder.imageView.setContentDescription(item.title);
            viewHolder.imageView.setContentDescription(String.format("%s: %s",
                    item.contentDescription, item.title));
        } else {
            viewHolder.imageView.setImageSizeVariants(null);
            viewHolder.imageView.setOnTouchListener(null);

            if (viewHolder.imageTitleBlock != null) {
                viewHolder.imageTitleBlock.setVisibility(View.GONE);
                viewHolder.imageTitleBlock.setOnTouchListener(null);
            }
        }        
    }
    
    
    /**
     * Set image as a data
     * @param imageView
     * @param item
     */
    private void setImage(SizeSelectingLoadingImageView imageView, Item item) {
        // A null item or null variants clear the image.
        imageView.setImageSizeVariants(item != null ? item.imageSizeVariants : null);
    }
    
    
    

    
    @Override
    public void onPress(View v, boolean pressed) {
        // Pressing a text block shades the image of its own slot; pressing an image shades that
        // image.
        ImageView iv = getImageViewToShade(v);
        if (iv != null) {
            if (pressed) {
                // The shade color comes from resources and stays applied as a color filter until
                // the press is released.
                int color = v.getResources().getColor(R.color.press_image_shade);
                iv.setColorFilter(color);
            } else {
                iv.clearColorFilter();
            }
        }
    }

    
    
    private ImageView getImageViewToShade(View pressedView) {
        // A LoadingImageView is shaded itself; any other view is matched against the holders' text
        // blocks, and null is returned when none matches.
        if (!(pressedView instanceof LoadingImageView)) {
            for (ItemViewHolder viewHolder : featuredViewHolders) {
                if (pressedView == viewHolder.imageTitleBlock) {
                    return viewHolder.imageView;
                }
            }
            for (int i = 0; i < suggestedViewHolders.size(); i++) {
                if (pressedView == suggestedViewHolders.get(i).imageTitleBlock) {
                    return suggestedViewHolders.get(i).imageView; 
                }
            }
            return null;
        } else {
            return (ImageView) pressedView;
        }
    }



    public int getPlaceholderCount() {
        // Slot count plus one for featured holder 1, which can show a suggested item; for example,
        // 7 for CONFIG_C.
        return currentConfig.length + 1;
    }
}
