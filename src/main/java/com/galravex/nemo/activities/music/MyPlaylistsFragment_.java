/*
 * Subclass of MyPlaylistsFragment that reads fragment arguments, fills its service fields, finds
 * its grid view and defers list refreshes onto a Handler. onCreate first copies dialogTitle,
 * message and items from the arguments bundle, then obtains the four services, all before the
 * superclass onCreate runs. onCreateView inflates the playlists layout if the superclass returns
 * no view, then binds the grid and runs afterViews followed by initEmptyView. FragmentBuilder_
 * creates instances with those arguments already set.
 */
package com.galravex.nemo.activities.music;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.CacheablePlaylistsService_;
import com.galravex.nemo.services.FlowPlaylistsService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheService_;

public final class MyPlaylistsFragment_ extends MyPlaylistsFragment {
   private View contentView_;
   /**
    * Bound to the Looper of the thread that constructs the fragment; updatePlaylists and
    * notifyDatasetChanged run there.
    */
   private Handler handler_ = new Handler();

   private void init_(Bundle savedInstanceState) {
      // Arguments are read before services are obtained and before super.onCreate. A key that is
      // absent leaves its field unchanged.
      injectFragmentArguments_();
      this.offlineCacheService = OfflineCacheService_.getInstance_(getActivity());
      this.playlistsService = CacheablePlaylistsService_.getInstance_(getActivity());
      this.flowPlaylistsService = FlowPlaylistsService_.getInstance_(getActivity());
      this.apiService = APIService_.getInstance_(getActivity());
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      init_(savedInstanceState);
      super.onCreate(savedInstanceState);
   }

   private void afterSetContentView_() {
      this.myPlaylistsGridView = ((com.galravex.nemo.widget.GridWithLoadingView) findViewById(com.calnevia.purelounge.R.id.myPlaylistsGridView));
      ((OfflineCacheService_) offlineCacheService).afterSetContentView_();
      ((CacheablePlaylistsService_) playlistsService).afterSetContentView_();
      ((FlowPlaylistsService_) flowPlaylistsService).afterSetContentView_();
      ((APIService_) apiService).afterSetContentView_();
      // initEmptyView runs after afterViews, so the grid and its adapter are already set when it
      // executes.
      afterViews();
      initEmptyView();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      contentView_ = super.onCreateView(inflater, container, savedInstanceState);
      // A null from the superclass means it supplies no view. The layout is then inflated without
      // attaching it to container, because the returned view is attached by the framework.
      if (contentView_ == null) {
         contentView_ = inflater.inflate(com.calnevia.purelounge.R.layout.actv_me_my_playlists_fragment, container, false);
      }
      afterSetContentView_();
      return contentView_;
   }

   public View findViewById(int id) {
      return (contentView_ == null)?null:contentView_.findViewById(id);
   }

   public static FragmentBuilder_ builder() {
      return new FragmentBuilder_();
   }

   private void injectFragmentArguments_() {
      Bundle args_ = getArguments();
      if (args_!= null) {
         if (args_.containsKey("dialogTitle")) {
            try {
               dialogTitle = args_.getString("dialogTitle");
            } catch (ClassCastException e) {
               Log.e("MyPlaylistsFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
            }
         }
         if (args_.containsKey("message")) {
            try {
               message = args_.getString("message");
            } catch (ClassCastException e) {
               Log.e("MyPlaylistsFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
            }
         }
         if (args_.containsKey("items")) {
            try {
               // The explicit cast is what can throw here. On failure the error is logged and
               // items keeps its previous value.
               items = ((CharSequence[]) args_.getSerializable("items"));
            } catch (ClassCastException e) {
               Log.e("MyPlaylistsFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
            }
         }
      }
   }

   @Override
   public void updatePlaylists() {
      // The superclass refresh runs later on the handler's thread instead of inside the caller. A
      // RuntimeException is logged and does not propagate to whoever called updatePlaylists.
      handler_.post(new Runnable() {
         @Override
         public void run() {
            try {
               MyPlaylistsFragment_.super.updatePlaylists();
            } catch (RuntimeException e) {
               Log.e("MyPlaylistsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }
      }
      );
   }

   @Override
   public void notifyDatasetChanged() {
      // Deferred the same way as updatePlaylists, so the two run in the order they were posted.
      handler_.post(new Runnable() {
         @Override
         public void run() {
            try {
               MyPlaylistsFragment_.super.notifyDatasetChanged();
            } catch (RuntimeException e) {
               Log.e("MyPlaylistsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }
      }
      );
   }

   public static class FragmentBuilder_ {
      private Bundle args_ = new Bundle();

      private FragmentBuilder_() {
      }

      public MyPlaylistsFragment build() {
         MyPlaylistsFragment_ fragment_ = new MyPlaylistsFragment_();
         fragment_.setArguments(args_);
         return fragment_;
      }

      /**
       * Each setter stores its value under the same key that injectFragmentArguments_ reads, and
       * returns the builder so calls can be chained.
       */
      public FragmentBuilder_ dialogTitle(String dialogTitle) {
         args_.putString("dialogTitle", dialogTitle);
         return this;
      }

      public FragmentBuilder_ message(String message) {
         args_.putString("message", message);
         return this;
      }

      public FragmentBuilder_ items(CharSequence[] items) {
         args_.putSerializable("items", items);
         return this;
      }
   }
}
