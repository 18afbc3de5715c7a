/*
 * Subclass of MusicLibraryFragment that supplies its collaborators, finds its views and defers its
 * change callbacks onto a Handler. onCreate fills noMediaServerDialogFactory and
 * onMyDevicesService from shared instances and restores isDialogShown, all before the superclass
 * onCreate runs. onCreateView keeps the superclass's view, looks up the device selector in it and
 * then calls afterViews. The three change callbacks are re-posted to the Handler, so the
 * superclass code runs later on that handler's thread, and any RuntimeException it throws is
 * logged instead of reaching the caller.
 */
package com.galravex.nemo.activities.music;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravex.nemo.activities.dlna.common.NoMediaServerDialogFactory_;
import com.galravex.nemo.services.onmydevices.MyDevice;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService_;

public final class MusicLibraryFragment_ extends MusicLibraryFragment {
   private View contentView_;
   /**
    * Created with the fragment, so it is bound to the Looper of the thread that constructs the
    * fragment. Posted callbacks run on that thread after the caller has already returned.
    */
   private Handler handler_ = new Handler();

   private void init_(Bundle savedInstanceState) {
      this.noMediaServerDialogFactory = NoMediaServerDialogFactory_.getInstance_(getActivity());
      this.onMyDevicesService = OnMyDevicesService_.getInstance_(getActivity());
      // Runs before super.onCreate, so isDialogShown is already restored when the superclass's
      // onCreate executes.
      restoreSavedInstanceState_(savedInstanceState);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      init_(savedInstanceState);
      super.onCreate(savedInstanceState);
   }

   private void afterSetContentView_() {
      this.deviceSelector = ((com.galravex.nemo.widget.MyDeviceSelector) findViewById(com.calnevia.purelounge.R.id.deviceSelector));
      ((NoMediaServerDialogFactory_) noMediaServerDialogFactory).afterSetContentView_();
      ((OnMyDevicesService_) onMyDevicesService).afterSetContentView_();
      // Called last, so afterViews can rely on deviceSelector and both collaborators already being
      // in place.
      afterViews();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // There is no fallback inflation here. If the superclass returns null, findViewById yields
      // null and deviceSelector stays null.
      contentView_ = super.onCreateView(inflater, container, savedInstanceState);
      afterSetContentView_();
      return contentView_;
   }

   public View findViewById(int id) {
      // Returns null rather than throwing when called before onCreateView has stored the content
      // view.
      return (contentView_ == null)?null:contentView_.findViewById(id);
   }

   public static FragmentBuilder_ builder() {
      return new FragmentBuilder_();
   }

   @Override
   public void onSelectedFolderChanged() {
      handler_.post(new Runnable() {
         @Override
         public void run() {
            try {
               // Calls the superclass body directly, so the posting in this override is not
               // repeated.
               MusicLibraryFragment_.super.onSelectedFolderChanged();
            } catch (RuntimeException e) {
               Log.e("MusicLibraryFragment_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }
      }
      );
   }

   @Override
   public void onSelectedMyDeviceChanged(final MyDevice previousSelectedDevice, final MyDevice newSelectedDevice, final boolean isForcedByDeviceDisappearing) {
      handler_.post(new Runnable() {
         @Override
         public void run() {
            try {
               MusicLibraryFragment_.super.onSelectedMyDeviceChanged(previousSelectedDevice, newSelectedDevice, isForcedByDeviceDisappearing);
            } catch (RuntimeException e) {
               Log.e("MusicLibraryFragment_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }
      }
      );
   }

   @Override
   public void onMyDevicesListChanged() {
      handler_.post(new Runnable() {
         @Override
         public void run() {
            try {
               MusicLibraryFragment_.super.onMyDevicesListChanged();
            } catch (RuntimeException e) {
               Log.e("MusicLibraryFragment_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }
      }
      );
   }

   @Override
   public void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
      // Pairs with restoreSavedInstanceState_, which reads the same key. Renaming one without the
      // other loses the flag when the fragment is recreated.
      bundle.putBoolean("isDialogShown", isDialogShown);
   }

   private void restoreSavedInstanceState_(Bundle savedInstanceState) {
      if (savedInstanceState!= null) {
         isDialogShown = savedInstanceState.getBoolean("isDialogShown");
      }
   }

   public static class FragmentBuilder_ {
      private Bundle args_ = new Bundle();

      private FragmentBuilder_() {
      }

      public MusicLibraryFragment build() {
         MusicLibraryFragment_ fragment_ = new MusicLibraryFragment_();
         // This builder has no argument setters, so the bundle passed here is always empty.
         fragment_.setArguments(args_);
         return fragment_;
      }
   }
}
