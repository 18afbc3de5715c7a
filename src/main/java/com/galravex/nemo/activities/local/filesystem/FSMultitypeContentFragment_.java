/*
 * Subclass that wires FSMultitypeContentFragment to Android. In onCreate it reads the "PATH"
 * argument and obtains the two services before the base onCreate runs. onCreateView inflates the
 * layout when the base class returns no view, then binds the view fields and click listeners. The
 * two UI methods are re-posted through a Handler, so calls from loader threads run on that
 * handler's thread. A builder creates instances with the path argument set.
 */
package com.galravex.nemo.activities.local.filesystem;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravex.nemo.services.localcontent.FSContentService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.melsavia.android.widget.list.LinearListView;
import com.calnevia.purelounge.R;

public final class FSMultitypeContentFragment_
    extends FSMultitypeContentFragment
{

    /**
     * The Handler is bound to the looper of the thread that constructs the fragment. Both
     * overrides post their work there.
     */
    private Handler handler_ = new Handler();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the path and the services are already set when the base
        // class starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        contentService = FSContentService_ .getInstance_(getActivity());
        nowPlayingService = NowPlayingService_ .getInstance_(getActivity());
    }

    /**
     * Relies on contentView_ being set, because findViewById below returns null until then. It is
     * called only from onCreateView.
     */
    private void afterSetContentView_() {
        foldersSection = findViewById(R.id.foldersSection);
        emptyView = ((TextView) findViewById(R.id.emptyView));
        tracksSection = findViewById(R.id.tracksSection);
        viewAllTracks = ((TextView) findViewById(R.id.viewAllTracks));
        tracksListView = ((LinearListView) findViewById(R.id.tracksListView));
        viewAllFolders = ((TextView) findViewById(R.id.viewAllFolders));
        foldersSectionName = ((TextView) findViewById(R.id.foldersSectionName));
        foldersListView = ((LinearListView) findViewById(R.id.foldersListView));
        tracksSectionName = ((TextView) findViewById(R.id.tracksSectionName));
        {
            View view = findViewById(R.id.viewAllTracks);
            // A listener is attached only if the layout contains the view, so a layout without the
            // link does not fail.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        viewAllTracks();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.viewAllFolders);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        viewAllFolders();
                    }

                }
                );
            }
        }
        ((FSContentService_) contentService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class is preferred. Otherwise the layout is inflated with
        // attachToRoot false, because the fragment's container adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_local_folders_containers_fragment, container, false);
        }
        afterSetContentView_();
        return contentView_;
    }

    /**
     * Looks up views only inside this fragment's own view. It returns null before onCreateView has
     * run.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FSMultitypeContentFragment_ .FragmentBuilder_ builder() {
        return new FSMultitypeContentFragment_ .FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves thisDirectoryPath null, which the base class treats as the main
            // directory.
            if (args_.containsKey("PATH")) {
                try {
                    thisDirectoryPath = args_.getString("PATH");
                } catch (ClassCastException e) {
                    Log.e("FSMultitypeContentFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void showEmptyContainer() {
        // Posting defers the call, and a runtime exception inside it is logged instead of
        // propagating.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FSMultitypeContentFragment_.super.showEmptyContainer();
                } catch (RuntimeException e) {
                    Log.e("FSMultitypeContentFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showOrHideSectionElements(final View section, final TextView sectionName, final TextView viewAll, final ViewGroup listView, final int listSize, final int max) {
        // The parameters are final so that the runnable can capture them for the later call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FSMultitypeContentFragment_.super.showOrHideSectionElements(section, sectionName, viewAll, listView, listSize, max);
                } catch (RuntimeException e) {
                    Log.e("FSMultitypeContentFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Builds instances with their argument Bundle. Calling build again hands the same Bundle to
     * each new fragment.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FSMultitypeContentFragment build() {
            FSMultitypeContentFragment_ fragment_ = new FSMultitypeContentFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        /**
         * Stores the path under "PATH", the key injectFragmentArguments_ reads, and returns the
         * builder for chaining.
         */
        public FSMultitypeContentFragment_ .FragmentBuilder_ thisDirectoryPath(String thisDirectoryPath) {
            args_.putString("PATH", thisDirectoryPath);
            return this;
        }

    }

}
