/*
 * Starts the app's core services in a fixed order and guards one-time native library setup.
 * initAll starts the now-playing, mansion and DLNA services, then calls initAudioLib. That method
 * runs the audio library, CryptoLib and the offline cache directory setup on a separate thread and
 * waits for it to finish. Flags record which steps are done, so a repeated call skips them. A
 * RuntimeException from the thread is carried back through a Ref and rethrown on the caller's
 * thread.
 */
package com.galravex.nemo.services;

import android.content.Context;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.audiolib.AudioLibrary;
import com.galravex.nemo.services.audiolib.CryptoLib;
import com.galravex.nemo.services.dlna.DLNALifeCycleService;
import com.galravex.nemo.services.mansion.NGMansionService;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.offlinecache.OfflineCacheService;
import com.galravex.nemo.services.offlinecache.OfflineStorageService;
import com.melsavia.util.Ref;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class ApplicationService
{
	@RootContext
	Context context;

	@Bean
	APIService apiService;
	@Bean
	NowPlayingService nowPlayingService;
	@Bean
	NetworkStateService networkStateService;
	@Bean
	DLNALifeCycleService dlnaLifeCycleService;
	@Bean
	NGMansionService mansionService;
	@Bean
	OfflineCacheService offlineCacheService;
	@Bean
	OfflineStorageService offlineStorageService;

	private boolean offlineSetupDone = false;

	private static final Logger logger = LoggerFactory
			.getLogger(ApplicationService.class);
	/**
	 * Written on the worker thread and read through isAudioLibInitialized; stays false if
	 * AudioLibrary.initialize throws.
	 */
	private boolean audioLibInitialized = false;  
    /**
     * Holds whatever CryptoLib.init last returned, read through isCryptoLibInitialized.
     */
    private boolean cryptoLibInitialized = false;  
    
    public synchronized void initAudioLib()
    {
    	final Ref<RuntimeException> initAudioLibExcRef = new Ref<RuntimeException>();
    	// Runs on its own named thread at default priority, but the join below keeps the call
    	// synchronous for the caller.
    	Thread t = new Thread(new Runnable() {
			
			
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
				try {
					if (audioLibInitialized == false) 
					{
			            logger.debug("Initialize AudioLibrary");
			            AudioLibrary.getInstance().initialize();
			            // Set right after AudioLibrary succeeds. CryptoLib and the cache dirs are
			            // tracked separately, so a later call runs them again if they failed.
			            audioLibInitialized = true;
					}
					if (offlineSetupDone == false)
					{
						logger.debug("Initialize CryptoLib");
						// offlineSetupDone becomes true whatever this returns, so a false result
						// is not retried; only an exception here or in initOfflineCacheDirs leaves
						// that flag false.
						cryptoLibInitialized = CryptoLib.init(context);
	
						logger.debug("Initialize Offline cache dirs");
						offlineStorageService.initOfflineCacheDirs();
						offlineSetupDone = true;
					}
					else 
					{
						logger.debug("CryptoLib already initialized; skipping");
						logger.debug("AudioLibrary already initialized; skipping");
					}
				}
				catch(RuntimeException e)
				{
					initAudioLibExcRef.setValue(e);
				}
			}
		}, "initAudioLib");
	
    	logger.debug("InitAudioLibThread start");
    	t.start();
    	try
    	{
        	// If interrupted, the wait ends early and the method goes on to the exception check
        	// while the worker may still be running.
        	t.join();
        	logger.debug("InitAudioLibThread finished");	
    	}
    	catch(InterruptedException e)
    	{
    		logger.debug("Waiting for InitAudioLibThread interrupted");	
    	}
    	// Only RuntimeExceptions are captured, so nothing checked can reach this rethrow.
    	if(initAudioLibExcRef.getValue() != null)
    	{
    		logger.debug("Exception was thrown during audio lib initializatgion");
    		throw initAudioLibExcRef.getValue();
    	}
    		
    }
    
    /**
     * Synchronized on the same object as initAudioLib, so overlapping calls run one after another;
     * an exception from any of the first three init calls skips the audio library setup.
     */
    public synchronized void initAll() throws Exception
    {
    	logger.debug("Application initialization");
    	
        // init nowPlaying service
        nowPlayingService.init();
        
        // init mansion service
        mansionService.init();
        
        // init dlna service
        dlnaLifeCycleService.init();
        
        try
        {
        	initAudioLib();
        } 
        catch(Exception e) 
        {
        	// Logged here, then rethrown unchanged to the caller.
        	logger.error("Audiolib init failed", e);
        	throw e;
        }
        
        

        logger.debug("Application initialized");
    }
    
    public boolean isAudioLibInitialized()
    {
    	return this.audioLibInitialized;
    }
    
    public boolean isCryptoLibInitialized()
    {
    	return this.cryptoLibInitialized;
    }
}
