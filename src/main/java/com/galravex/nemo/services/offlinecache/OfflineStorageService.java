package com.galravex.nemo.services.offlinecache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.audiolib.CryptoLib;
import com.galravex.nemo.services.util.FileUtil;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service responsible for checking, initializing and changing the used storage during offline caching process
 */
@EBean(scope = Scope.Singleton)
public class OfflineStorageService {
    
    private static final String IMAGE_CACHE_DIR_NAME = "image_cache";
    private static final String TRACK_CACHE_DIR_NAME = "track_cache";
    
    // Status returned by the checkStorage() method
    public enum StorageState {
        STORAGE_OK,                 // User can continue operation with offline cache
        ERROR_EMPTY_STORAGE,        // User cached tracks, but the storage is empty. The application should inform the user.
        ERROR_EXTERNAL_DISABLED     // User cached tracks to the external storage what is not available for now (for example
                                    // the SD was removed). In this case the internal storage will be used for now, but if you
                                    // want to continue using the external storage, inserting back the SD card is required.
    }
    
    private static final Logger logger = LoggerFactory.getLogger(OfflineStorageService.class);
    
    /**
     * These values are persisted in preferences. NOTSET is 0, which is also the preference default
     * and the initial value of currentStorageKind, so "nothing chosen yet" and "first run" read
     * the same.
     */
    private static final int STORAGE_NOTSET = 0;
    private static final int STORAGE_INTERNAL = 1;
    private static final int STORAGE_EXTERNAL = 2;
    
    /**
     * Stays null until setCurrentCacheDir runs. It is set back to null when the external directory
     * cannot be created, so getCurrentCacheDir retries on its next call.
     */
    File currentCacheDir = null;
    /**
     * After setCurrentCacheDir, this is true only when the saved kind is EXTERNAL and external
     * storage is not mounted. The storage receiver can also set it.
     */
    boolean externalStorageError = false;
    int currentStorageKind = 0;
    
    BroadcastReceiver mExternalStorageReceiver;
    
    @RootContext
    Context context;
    
    @AfterInject
    protected void afterInject() {
        
        // Runs once, when the singleton is created. currentStorageKind is still 0 at this point,
        // so the initial updateExternalStorageState leaves the error flag false.
        startWatchingExternalStorage();
        
    }
    
    /**
     * Initialize cache directories. Required before the offline cache system may be used.
     */
    public void initOfflineCacheDirs() {
        
        // Set the track cache directory for the crypto library
        CryptoLib.setCacheDir(getTrackCacheDir().getAbsolutePath());
        
        // getImageCacheDir also places a .nomedia marker in the image directory. The track
        // directory gets no marker.
        ImageFileCacheHelper.initCacheDir(getImageCacheDir());
        
    }
    
    /**
     * Delete all cache files. Should be used when the user is sure that the application should remove all the cache files.
     */
    public void deleteCacheDirs() {
        
        FileUtil.deleteDirectoryContent(getTrackCacheDir());
        FileUtil.deleteDirectoryContent(getImageCacheDir());
        
    }
    
    /**
     * Checking the storage state. See the StorageState enumeration description for more informations.
     * 
     * @param cachedTracksCount Current count of cached tracks
     * @return The state of the storage
     */
    public StorageState checkStorage(int cachedTracksCount) {
        
        // Set the current cache directory
        setCurrentCacheDir();
        
        // This is read after setCurrentCacheDir so both reflect the same moment. It is only
        // consulted when the track directory holds no files.
        boolean isExternalAvailable = checkExternalStorageState();
        
        // External storage was previously used and then not available for now.
        if (this.externalStorageError) {
            
            logger.debug("External storage previously used is not available");
            
            // If user has no files there, we can only change the storage to the internal and proceed.
            if (cachedTracksCount == 0) {
                // The saved kind is reset to NOTSET while external storage is unmounted, so
                // setCurrentCacheDir falls to its last branch. That branch saves INTERNAL and
                // clears the error flag. initOfflineCacheDirs then points the caches at the
                // internal directory.
                saveStorageKind(STORAGE_NOTSET);
                setCurrentCacheDir();
                initOfflineCacheDirs();
                return StorageState.STORAGE_OK;
            }
            
            // Tracks are recorded as cached but live on missing media. The saved kind stays
            // EXTERNAL, so reinserting the card restores it. moveStorageToInternalMemory abandons
            // it instead.
            return StorageState.ERROR_EXTERNAL_DISABLED;
            
        }
        
        // Check if there are any files in the current used storage
        int trackFilesCount = FileUtil.getFileCountForDir(getTrackCacheDir(), ".cache");
        
        // Only files ending in ".cache" in the track directory count as cached tracks.
        if (trackFilesCount == 0) {
            
            // Internal storage was chosen earlier, for example when no card was present, and
            // nothing is cached there yet. Clearing the saved kind lets setCurrentCacheDir pick
            // external storage and persist EXTERNAL.
            if ((this.currentStorageKind == STORAGE_INTERNAL) && isExternalAvailable) {
                logger.debug("Change storage to external if possible");
                saveStorageKind(STORAGE_NOTSET);
                setCurrentCacheDir();
                initOfflineCacheDirs();
            }
            
            // The caller reports cached tracks but none are on disk. The directories are still
            // re-initialized so caching can resume on the current storage.
            if (cachedTracksCount > 0) {
                initOfflineCacheDirs();
                return StorageState.ERROR_EMPTY_STORAGE;
            }
        }
        
        return StorageState.STORAGE_OK;
        
    }
    
    /**
     * Should be used to change the storage to the internal memory after the user disabled the external storage
     */
    public void moveStorageToInternalMemory() {
        // Precondition: external storage is unmounted. With NOTSET saved, setCurrentCacheDir picks
        // external storage whenever it is mounted.
        saveStorageKind(STORAGE_NOTSET);
        setCurrentCacheDir();
        initOfflineCacheDirs();
    }
    
    /**
     * Returns true if the previously used external storage is currently not available.
     * 
     * @return True if the external storage is in the error state
     */
    public boolean externalStorageIsInErrorState() {
        return externalStorageError;
    }
    
    
    // Below are the private methods
    
    
    /**
     * Returns the offline track cache directory. The directory will be created if it don't exists.
     * 
     * @return Offline track cache directory
     */
    private File getTrackCacheDir() {
        return getCacheDir(TRACK_CACHE_DIR_NAME, false);
    }
    
    /**
     * Returns the image cache directory. The directory will be created if it don't exists.
     * 
     * @return Image cache directory
     */
    private File getImageCacheDir() {
        return getCacheDir(IMAGE_CACHE_DIR_NAME, true);
    }
    
    /**
     * Returns the cache directory with given name. The directory will be created if it don't exists.
     * 
     * @param cacheDirName Cache directory name to use
     * @param createNoMediaFile If true then there will be a '.nomedia' file created inside the cache directory
     * @return The cache directory
     */
    private File getCacheDir(String cacheDirName, boolean createNoMediaFile) {
        
        File parentDirectory = getCurrentCacheDir();
        
        File result = new File(parentDirectory, cacheDirName);
        
        if (!result.exists()) {
            result.mkdirs();
        }
        
        if (createNoMediaFile) {
            try {
                // createNewFile returns false if the marker exists, so repeated calls are
                // harmless. An IOException leaves the directory without the marker. A .nomedia
                // file keeps the Android media scanner from indexing the cached images.
                new File(result, ".nomedia").createNewFile();
            } catch (IOException e) {}
        }
        
        return result;
        
    }
    
    /**
     * Returns the current used cache directory (depending on the current used storage)
     * 
     * @return The current used cache directory
     */
    private File getCurrentCacheDir() {
        
        if (this.currentCacheDir == null) {
            setCurrentCacheDir();
            
            // Any kind other than INTERNAL is logged as EXTERNAL, including NOTSET.
            logger.debug("Current storage kind {}, external error {}", (currentStorageKind == STORAGE_INTERNAL ? "INTERNAL" : "EXTERNAL"), Boolean.valueOf(externalStorageError));
            
        }
        
        return this.currentCacheDir;
        
    }
    
    /**
     * Setting the current used cache directory for the offline audio and images.
     * If the previously used directory was external directory, and the user
     * don't want to use another one then the external storage is still used
     * but it is in the error state.
     * <br/><br/>
     * The storage kind is saved in the preferences. The preferences are also needed
     * to determinate if the external storage is in error state.
     */
    private void setCurrentCacheDir() {
        
        // Saved INTERNAL means internal storage every time. Otherwise, mounted external storage is
        // used. Otherwise internal storage is used, and the error flag is raised only if the saved
        // kind was EXTERNAL.
        int oldStorageKind = getSavedStorageKind();
        boolean isExternalAvailable = checkExternalStorageState();
        
        // If the previous storage kind was internal, we want to continue using the internal storage.
        if (oldStorageKind == STORAGE_INTERNAL) {
            this.currentCacheDir = context.getCacheDir();
            this.currentStorageKind = STORAGE_INTERNAL;
            this.externalStorageError = false;
        }
        else if (isExternalAvailable) {
            
            // Check if the external directory is accessible
            this.currentCacheDir = new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data"), context.getPackageName());
            if (!this.currentCacheDir.exists()) {
                if (!this.currentCacheDir.mkdirs()) {
                    // Leaves currentStorageKind unchanged and saves nothing.
                    this.currentCacheDir = null;
                }
            }
            
            // If external storage is accessible then we can do all actions first time, so we save the preference.
            // The file with the '.nomedia' name is also needed, but this is created along with the cache directory
            // for caching images.
            if (this.currentCacheDir != null) {
                this.currentStorageKind = STORAGE_EXTERNAL;
                // Only the first choice is persisted. An already saved EXTERNAL is kept as it is.
                if (oldStorageKind == STORAGE_NOTSET) {
                    saveStorageKind(STORAGE_EXTERNAL);
                }
            }
            
            this.externalStorageError = false;
            
        }
        else {
            
            // External storage is not available. The internal storage is used.
            this.currentCacheDir = context.getCacheDir();
            this.currentStorageKind = STORAGE_INTERNAL;
            
            // If no storage was set last time, we set the internal storage as the default one and the user don't need
            // to be informed about any status related to the external storage.
            if (oldStorageKind == STORAGE_NOTSET) {
                // Internal storage now becomes sticky: later runs take the first branch even after
                // a card appears, until checkStorage clears the preference.
                saveStorageKind(STORAGE_INTERNAL);
                this.externalStorageError = false;
            }
            else if (oldStorageKind == STORAGE_EXTERNAL) {
                // The saved kind stays EXTERNAL, so once the card is mounted again the second
                // branch uses it and clears this flag.
                this.externalStorageError = true;
            }
            
        }
        
    }
    
    /**
     * Returns true if the external storage is available to be used (readable and writeable)
     * 
     * @return True if the external storage is available to be used (readable and writeable)
     */
    private boolean checkExternalStorageState() {
        
        String state = Environment.getExternalStorageState();
        
        // MEDIA_MOUNTED means readable and writable. Read-only or any other state counts as
        // unavailable.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        
        return false;
        
    }
    
    /**
     * Get saved storage kind from the preferences.
     * 
     * @return the saved storage kind from the preferences.
     */
    private int getSavedStorageKind() {
        
        SharedPreferences preferences = context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE);
        return preferences.getInt("com.galravex.nemo.offlineStorageKind", 0);
        
    }
    
    /**
     * Saving the given storage kind in the preferences.
     * 
     * @param storageKind Storage kind (one of the values: STORAGE_NOTSET, STORAGE_INTERNAL, STORAGE_EXTERNAL, set to zero to clear the preference)
     */
    private void saveStorageKind(int storageKind) {
        
        SharedPreferences preferences = context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE);
        // commit writes synchronously. Callers run setCurrentCacheDir right after this and read
        // the value back.
        preferences.edit().putInt("com.galravex.nemo.offlineStorageKind", storageKind).commit();
        
    }
    
    /**
     * Setting the external storage state in the services
     */
    void updateExternalStorageState() {

        // If the current storage is external and the current is not available (removed from the phone / disabled storage in the operating system),
        // check for the status if the new updated storage state is readable and writeable
        if (!checkExternalStorageState() && (this.currentStorageKind == STORAGE_EXTERNAL)) {
            // The error is raised only while the current storage is external. A removed card is
            // ignored while internal storage is in use.
            this.externalStorageError = true;
        }
        else {
            this.externalStorageError = false;
        }

    }
    
    /**
     * Registering the broadcast receiver for listening to the storage changes
     */
    void startWatchingExternalStorage() {

        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logger.debug("Storage: {}", intent.getData());
                
                updateExternalStorageState();
                
            }
        };
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addDataScheme("file");
        
        context.registerReceiver(mExternalStorageReceiver, filter);
        
        updateExternalStorageState();

    }
}
