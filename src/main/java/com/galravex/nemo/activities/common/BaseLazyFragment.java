package com.galravex.nemo.activities.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galravex.flow.client.core.ResourceRemovedException;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows a progress bar while fetchData runs in the background, then reveals the content. Data is
 * fetched once per instance.
 */
public abstract class BaseLazyFragment extends BaseNemoFragment {
    protected static final Logger logger = LoggerFactory.getLogger(BaseLazyFragment.class);
    
    private ProgressBar progressBar;
    private ViewGroup activityContent;
    protected Context appContext;

    final Handler handler = new Handler();

    private boolean isLoaded = false;
    private boolean isLoading = false;

    /**
     * Called on a background thread
     */
    protected abstract void fetchData();

    /**
     * Called on the UI thread after data is fetched
     */
    protected abstract void onDataFetched();

    protected abstract int getLayoutId();
    
    public BaseNemoActivity getNemoActivity(){
        return (BaseNemoActivity)getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android rejects setRetainInstance on nested fragments, so only top-level fragments are
        // retained.
        if (getParentFragment() == null) { // avoid setting this on child fragment
            setRetainInstance(true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context is not tied to the activity, so it stays usable after detach.
        appContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View wrappingView = inflater.inflate(R.layout.base_lazy_fragment, container, false);

        progressBar = (ProgressBar) wrappingView.findViewById(R.id.progressBar);
        activityContent = (ViewGroup) wrappingView.findViewById(R.id.activityContent);

        inflater.inflate(getLayoutId(), activityContent, true);
        return wrappingView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A retained instance recreated while its fetch runs only shows the loading state: that
        // fetch updates these new views when it ends. One that already has its data only runs the
        // display step again.
        if (isLoading) {
            activityContent.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (!isLoaded) {
            loadData();
        } else {
            afterFetchData();
        }
    }

    /**
     * Executes fetchData() on background
     */
    protected void loadData() {
        activityContent.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        isLoading = true;
        BackgroundExecutor.execute(new Runnable(){
            @Override
            public void run() {
                try {
                    fetchData();
                    // Set only after fetchData returns normally. A ResourceRemovedException leaves
                    // it false, so the next view creation fetches again. Other exceptions are not
                    // caught here.
                    isLoaded = true;
                    afterFetchData();
                } catch (ResourceRemovedException e) {
                    logger.warn("ResourceRemovedException caught on fetching main object to show in fragment: " + e.getMessage());
                    afterFetchDataException(R.string.resource_removed_exception_toast);
                } finally {
                    isLoading = false;
                }
            }
        });
    }

    /**
     * Shows the content and calls onDataFetched() on the UI thread
     */
    protected void afterFetchData() {
        // Handler() binds to the looper of the thread that created the fragment. Posting through
        // it moves the view updates off the background thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                activityContent.setVisibility(View.VISIBLE);
                // The views switch regardless, but onDataFetched is skipped once the fragment is
                // detached.
                if (getActivity() != null) {
                    onDataFetched();
                }
            }
        });
    }

    void afterFetchDataException(final int messageId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, messageId, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                // leaving main activity_content hidden
            }
        });
    }

    /**
     * Aligns title to x position of left edge of cover image.
     * Should be called in {@link #onDataFetched()} method.
     * <b>Works only on tablets</b>. 
     * @param coverLayout the layout that contains cover. Used to determine its position. (merge layout).
     * @param titleLayoutResId res id of layout that contains the title
     */
    protected void alignTitleToLeftEdgeOfCoverImageOnTablets(final ViewGroup coverLayout, final int titleLayoutResId){
        // Waits for a layout pass in which the cover has a nonzero width. The listener then
        // removes itself, so the margin is set only once. removeGlobalOnLayoutListener is the name
        // used before API 16.
        if(getResources().getBoolean(R.bool.isTablet)){
            ViewTreeObserver viewTreeObserver = coverLayout.getViewTreeObserver();
            if(viewTreeObserver.isAlive()){
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(coverLayout.getWidth() > 0){
                            ViewTreeObserver viewTreeObserver = coverLayout.getViewTreeObserver();
                            ViewGroup titleLayout = (ViewGroup)getView().findViewById(titleLayoutResId);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                viewTreeObserver.removeOnGlobalLayoutListener(this);
                            } else {
                                viewTreeObserver.removeGlobalOnLayoutListener(this);
                            }
                            // The title layout's parent must be a LinearLayout for this cast to
                            // hold.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)titleLayout.getLayoutParams();
                            layoutParams.leftMargin = coverLayout.getLeft();
                            titleLayout.setLayoutParams(layoutParams);
                            titleLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

}
