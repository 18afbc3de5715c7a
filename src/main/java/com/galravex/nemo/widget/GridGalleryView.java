/*
 * Shows a fixed grid of rowCount by columnCount square slots, each an image with a caption pinned
 * to its bottom, and a centred progress bar. init builds the slot views once; after setAdapter,
 * every update asks the adapter for an Item per slot index, and ListAdapterImpl triggers update
 * again whenever updateData gets a new list. Slot i sits at row i / columnCount and column i %
 * columnCount, and that same index links the views, the holders, the adapter data and clicks.
 * Presses on an image or its caption shade that image through the shared PressRecognizer.
 */
package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.core.Image;
import com.galravex.nemo.widget.image.LoadingImageView;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.pressevent.OnPressListener;
import com.melsavia.android.pressevent.PressRecognizer;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EViewGroup(resName = "wdgt_grid_gallery_view")
public class GridGalleryView extends ViewGroup implements OnPressListener {

    @SystemService
    LayoutInflater layoutInflater;
    @ViewById
    ProgressBar progressBar;

    /**
     * One holder per slot, in slot order; update walks this list and passes each holder's position
     * to the adapter.
     */
    List<ItemViewHolder> itemViewHolders;
    ListAdapter adapter = null;

    /**
     * Parallel arrays indexed by slot; onMeasure, onLayout and getImageViewToShade all expect
     * rowCount * columnCount entries, as built by init.
     */
    SizeSelectingLoadingImageView[] imageViews;
    TextView[] textViews;

    private int rowCount;

    private int columnCount;

    Activity contextActivity = ((Activity)getContext());
    /**
     * Shared by every image and caption; it reports press changes back to onPress with the touched
     * view.
     */
    final PressRecognizer pressRecognizer = new PressRecognizer(this);

    public GridGalleryView(Context context) {
        this(context,null);
    }

    public GridGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows default to 2 and columns to 3, giving six slots; the TypedArray must be recycled
        // once read, as done below.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridGalleryView);
        rowCount = a.getInt(R.styleable.GridGalleryView_rowCount, 2);
        columnCount = a.getInt(R.styleable.GridGalleryView_columnCount, 3);
        a.recycle();
    }

    public int getPlaceholderCount(){
        return columnCount*rowCount;
    }

    /**
     * Runs once the layout's progressBar is bound. Each slot adds its image first and then its
     * caption, so the caption is drawn over the image. With no adapter yet, the closing update
     * leaves the slots empty and the progress bar visible.
     */
    @AfterViews
    public void init() {

        int itemsTotal = rowCount * columnCount;

        itemViewHolders = new ArrayList<>(itemsTotal);
        imageViews = new SizeSelectingLoadingImageView[itemsTotal];
        textViews = new TextView[itemsTotal];

        for (int i = 0; i < itemsTotal; i++) {

            imageViews[i] = new SizeSelectingLoadingImageView(getContext(), null);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageViews[i]);


            // With no parent given, the caption keeps no layout params from its XML root, so its
            // size comes only from onMeasure.
            textViews[i] = (TextView) layoutInflater.inflate(R.layout.wdgt_gallery_text_view, null);
            addView(textViews[i]);


            itemViewHolders.add(new ItemViewHolder(imageViews[i], textViews[i]));

        }

        update();
    }

    /**
     * Only the captions and the progress bar are measured here; image views are sized directly in
     * onLayout. The height spec is ignored, and height is width * rows / columns: width 900 with 2
     * rows and 3 columns gives ratio 0.667, height 600 and a caption width limit of 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        float textWidthProcent = 1f / (float) columnCount;
        float textHeightProcent = 1f / (float) rowCount;
        float ratio = (float) rowCount / (float) columnCount;

        // height follows from width and the rows to columns ratio
        final int inViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int inViewHeight = (int) (inViewWidth * ratio);
        final int textViewWidth = (int) (inViewWidth * textWidthProcent);
        final int textViewHeight = (int) (inViewHeight * textHeightProcent);

        final int hPaddingTextSize = 0;
        final int textSpecWidthSize = textViewWidth - hPaddingTextSize;

        // text width is limited to one column, text height is left free
        int textWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                textSpecWidthSize,
                MeasureSpec.AT_MOST);


        // UNSPECIFIED ignores the size value, so each caption takes its natural height for the
        // given width.
        int textHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                textViewHeight,
                MeasureSpec.UNSPECIFIED);

        // measure children
        for (int i = 0; i < rowCount * columnCount; i++) {
            textViews[i].measure(textWidthMeasureSpec, textHeightMeasureSpec);
        }

        setMeasuredDimension(inViewWidth, inViewHeight);

        progressBar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);


    }

    /**
     * Each slot is a square of side width / columnCount; with width 900 and 3 columns the side is
     * 300, and slot 4 (row 1, column 1) covers 300,300 to 600,600. Integer division leaves any
     * remainder unused at the right, e.g. 2 pixels of a 902 width.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int width = r - l;
        int height = b - t;


        int blockSize = width / columnCount;


        for (int i = 0; i < rowCount * columnCount; i++) {

            int rowId = i / columnCount;
            int colId = i % columnCount;

            imageViews[i].layout(
                    // left
                    colId * blockSize,
                    // top
                    rowId * blockSize,
                    // right
                    (colId + 1) * blockSize,
                    // bottom
                    (rowId + 1) * blockSize);


            // Every caption uses the first caption's measured height, so all captions share one
            // height and end at the bottom of their slot.
            int textViewSize = textViews[0].getMeasuredHeight();
            
            textViews[i].layout(
                    // left
                    colId * blockSize,
                    // top
                    (rowId + 1) * blockSize - textViewSize,
                    // right
                    (colId + 1) * blockSize,
                    // bottom
                    (rowId + 1) * blockSize);


        }

        // layout progressbar
        int pw = progressBar.getMeasuredWidth();
        int ph = progressBar.getMeasuredHeight();
        // Centres the bar in the view's own bounds: width 900, height 600 and a 100 by 100 bar
        // give 400,250 to 500,350.
        int pl = (width - pw) / 2;
        int pt = (height - ph) / 2;
        progressBar.layout(pl, pt, pl + pw, pt + ph);
        // The bar comes from the inflated layout before init adds the slot views, so without this
        // it would be drawn beneath them.
        progressBar.bringToFront();

    }


    /**
     * Registering lets the adapter call update when its data changes; the update here fills the
     * slots at once from the data it already holds.
     */
    public void setAdapter(ListAdapter galleryXItemsAdapter) {
        adapter = galleryXItemsAdapter;
        galleryXItemsAdapter.registerView(this);
        update();
    }

    /**
     * A null item clears the slot's image, title and descriptions; slots past the end of the data
     * get null.
     */
    private void updateItemView(ItemViewHolder itemViewHolder, final Item item, final int position) {

        if (item == null) {
            setImage(itemViewHolder.imageView, null);
            if (itemViewHolder.imageView != null) {
                itemViewHolder.imageView.setOnTouchListener(null);
                itemViewHolder.imageView.setContentDescription(null);
            }
            if (itemViewHolder.imageTitleView != null) {
                itemViewHolder.imageTitleView.setText(null);
                itemViewHolder.imageTitleView.setVisibility(GONE);
                itemViewHolder.imageTitleView.setOnTouchListener(null);
                itemViewHolder.imageTitleView.setContentDescription(null);
            }
            return;
        }

        // Both image and caption get the press recognizer so a press on either shades the image,
        // while only the image gets a click listener.
        setImage(itemViewHolder.imageView, item);

        if (itemViewHolder.imageTitleView != null) {
            itemViewHolder.imageTitleView.setText(item.title);
            itemViewHolder.imageTitleView.setVisibility(VISIBLE);
            itemViewHolder.imageTitleView.setOnTouchListener(pressRecognizer);
            itemViewHolder.imageTitleView.setContentDescription(item.title);
        }

        if (itemViewHolder.imageView != null) {
            itemViewHolder.imageView.setOnTouchListener(pressRecognizer);

            // The listener keeps this slot's position; ListAdapterImpl ignores a position at or
            // past the end of its current list.
            itemViewHolder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(position);
                }
            });

            itemViewHolder.imageView.setVisibility(VISIBLE);
            itemViewHolder.imageView.setContentDescription(String.format("%s: %s",
                    item.contentDescription, item.title));
        }

    }

    /**
     * With an adapter, slot i gets adapter.getItemData(i), which is null past the end of the data.
     * Without one, images are cleared through setImageSizeVariants(null) and captions hidden;
     * setImage is not used in that branch because it reads the adapter's configuration.
     */
    private void update() {

        if (adapter != null) {
            int i=0;
            for (ItemViewHolder itemViewHolder:itemViewHolders){
                updateItemView(itemViewHolder, adapter.getItemData(i),i);
                i++;
            }
        }
        else{
            // reset data and listeners
            for (ItemViewHolder itemViewHolder:itemViewHolders){
                if (itemViewHolder.imageView != null) {
                    itemViewHolder.imageView.setImageSizeVariants(null);
                    itemViewHolder.imageView.setOnTouchListener(null);
                }
                if (itemViewHolder.imageTitleView != null) {
                    itemViewHolder.imageTitleView.setVisibility(GONE);
                    itemViewHolder.imageTitleView.setOnTouchListener(null);
                }
            }

        }

        // maintain progress bar
        progressBar.setVisibility((adapter == null || adapter.getItemData(0)==null) ? VISIBLE : GONE);
    }


    private static class ItemViewHolder {

        SizeSelectingLoadingImageView imageView;
        TextView imageTitleView;

        private ItemViewHolder(SizeSelectingLoadingImageView imageView, TextView imageTitleView) {
            this.imageView = imageView;
            this.imageTitleView = imageTitleView;
        }
    }

    /**
     * Called only with an adapter set. In resource mode a null item, or one whose imageResourceId
     * is 0 or less, shows defaultImageResourceId; in URL mode the item's size variants are passed
     * on, null for an empty slot. With neither mode on, the image is left as it is.
     */
    private void setImage(final SizeSelectingLoadingImageView imageView, Item item) {
        if (imageView != null) {
            if (adapter.getConfiguration().showResourceImages) {

                int imageResourceId = item!=null ? (item.imageResourceId>0 ? item.imageResourceId : adapter.getConfiguration().defaultImageResourceId) : adapter.getConfiguration().defaultImageResourceId;

                imageView.setImageResource(imageResourceId);
            } else if (adapter.getConfiguration().showUrlImages) {
                imageView.setImageSizeVariants(item!=null ? item.imageUrlImage : null);
            }
        }
    }

    /**
     * Delegating press event to item image
     */

    @Override
    public void onPress(View view, boolean isPressed) {
        ImageView iv = getImageViewToShade(view);
        if (iv != null) {
            if (isPressed) {
                int color = view.getResources().getColor(R.color.press_image_shade);
                iv.setColorFilter(color);
            } else {
                iv.clearColorFilter();
            }
        }
    }

    /**
     * A pressed LoadingImageView is shaded itself; any other view is matched by identity against
     * the captions and mapped to the image at the same index, or null when none match.
     */
    private ImageView getImageViewToShade(View pressedView) {
        if(!(pressedView instanceof LoadingImageView)){

            for (int i=0;i < rowCount * columnCount; i++){
                if(pressedView==textViews[i]){
                    return imageViews[i];
                }
            }
            return null;
        }
        return (ImageView) pressedView;
    }


    /**
     * Values for one slot; imageResourceId is read only in resource mode and imageUrlImage only in
     * URL mode, as set in the adapter's Configuration.
     */
    public static class Item {
        // title
        public String title;
        // desc
        public String contentDescription;

        // image by resource
        public int imageResourceId;
        // or image by url
        public List<Image> imageUrlImage;

    }

    /**
     * Every component willing to use this list must use this interface to bind data source to list.
     *
     * @param <T> item data type
     */
    public static interface DataMapper<T> {

        /**
         * Update item with content generated from data by user.
         *
         * @param item to update
         * @param data of especially type
         */
        void fillItem(Item item, T data);
    }


    /**
     * An interactions specifies the interactions that will happen between the component and its user,
     *  - obtaining object content,
     *  - doing something with this object after object is clicked.
     *
     * @param <T> Specific objects of any type.
     */
    public interface Interactions<T> extends DataMapper<T>, OnObjectClickListener<T> {

    }

    /**
     * Adapter class to use in GridGalleryView component.
     *
     * @param <T> specific object for this adapter must extend this
     */
    public static class ListAdapterImpl<T> implements ListAdapter {

        final DataMapper<T> dataMapper;
        final OnObjectClickListener<T> onObjectClickListener;

        List<T> objects;
        final Configuration configuration;
        GridGalleryView galleryXItems=null;

        protected ListAdapterImpl(DataMapper<T> dataMapper, OnObjectClickListener<T> onObjectClickListener, Configuration configuration) {
            this.dataMapper = dataMapper;
            this.onObjectClickListener = onObjectClickListener;
            this.configuration = configuration;
        }

        public ListAdapterImpl(Interactions<T> interactions, Configuration configuration) {
            this(interactions, interactions, configuration);
        }

        /**
         * Stores the given list reference; if a view is registered, every slot is then refilled.
         * Passing null empties all slots.
         */
        public void updateData(List<T> objects) {
            this.objects = objects;
            if (galleryXItems != null) {
                galleryXItems.update();
            }
        }

        @Override
        public void registerView(GridGalleryView galleryXItems) {
            this.galleryXItems = galleryXItems;
        }

        @Override
        public Configuration getConfiguration() {
            return configuration;
        }

        @Override
        public Item getItemData(int index) {

            // A new Item is built on each call and kept only if an object exists; an index past
            // the end, a null list or a null element all give null, which the view shows as an
            // empty slot.
            Item item = new Item();

            T o = (objects != null && index < objects.size()) ? objects.get(index) : null;

            if (o != null) {
                dataMapper.fillItem(item, o);
            } else {
                item = null;
            }

            return item;
        }

        @Override
        public void onItemClick(int position) {
            // Out-of-range positions are ignored, e.g. a click on a slot left from an earlier,
            // longer list.
            if (objects != null && position < objects.size()) {
                onObjectClickListener.onObjectClick(objects.get(position));
            }
        }
    }

    /**
     * Interface used by provider who will put all setting to view
     */
    public interface ListAdapter {

        Configuration getConfiguration();

        /**
         * Property management by method chaining
         */
        public static class Configuration {

            // Data

            /**
             * true if lists shows images by urls
             */
            boolean showUrlImages = false;
            /**
             * true if lists shows images that placed in resources
             */
            boolean showResourceImages = false;

            /**
             * if showResourceImages, this will be displayed when unfilled.
             */
            int defaultImageResourceId = R.drawable.no_artwork_thumb;

            public static Configuration getNew() {
                return new Configuration();
            }

            /**
             * Each mode setter turns the other off, so at most one mode is active; with neither
             * set, as by default, setImage leaves images untouched.
             */
            public Configuration setShowResourceImages() {
                this.showResourceImages = true;
                this.showUrlImages = false;
                return this;
            }

            public Configuration setShowUrlImages() {
                this.showResourceImages = false;
                this.showUrlImages = true;
                return this;
            }

            /**
             * Shown in resource mode for empty slots and for items without a positive
             * imageResourceId.
             */
            public Configuration setDefaultImageResourceId(int lookingForArtworkThumb) {
                this.defaultImageResourceId = lookingForArtworkThumb;
                return this;
            }
        }

        /**
         * Return default data for items
         *
         * @param position of item
         * @return data
         */
        Item getItemData(int position);

        /**
         * Informing adapter about item click
         *
         * @param position position of item
         */
        void onItemClick(int position);

        /**
         * Allows adapter assign view to adapter for informing about changes in data
         *
         * @param galleryItems view to update
         */
        void registerView(GridGalleryView galleryItems);
    }
}
