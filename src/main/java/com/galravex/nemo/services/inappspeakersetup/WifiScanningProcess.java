/*
 * Asks WifiManager for a scan every 5 s through a self-reposting Runnable on a Handler, and
 * listens for SCAN_RESULTS_AVAILABLE_ACTION broadcasts to hand the latest results to a single
 * listener. start begins both loops and delivers the currently cached results at once. stop
 * removes the pending scan task, clears the listener and unregisters the receiver. start and stop
 * share the instance monitor with the listener read in notifyAboutScanResults.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.SystemService;
import com.galravex.nemo.services.util.WifiScanResultsUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean
public class WifiScanningProcess
{
	private static final Logger logger = LoggerFactory.getLogger(WifiScanningProcess.class);

	/**
	 * Value in milliseconds: 5 * 1000 = 5000.
	 */
	static final int SCAN_WIFI_NETWORKS_FREQUENCY = 5 * 1000; // 5s;

	@SystemService
	protected WifiManager wifiManager;
	
	@RootContext
	Context context;
	
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * the periodic task runs on that thread.
	 */
	private Handler handler = new Handler();
	ScanResultsListener scanResultsListener = null;

	public interface ScanResultsListener
	{
		public void onNewScanResults(List<ScanResult> scanResults);
	}

	/**
	 * Each run starts a scan and reposts itself after 5000 ms, so the loop continues until stop
	 * calls removeCallbacks.
	 */
	private Runnable invokeStartScanPeriodicalTask = new Runnable()
	{
		@Override
		public void run()
		{
			wifiManager.startScan();
			logger.debug("StartScan invoked");

			handler.postDelayed(invokeStartScanPeriodicalTask,
					SCAN_WIFI_NETWORKS_FREQUENCY);
		}
	};

	private BroadcastReceiver wifiScanReceiver = new BroadcastReceiver()
	{
		// Every scan-results broadcast triggers a notification; the intent's extras are not
		// inspected.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			logger.debug("Wifi scan result received from Receiver.");
			notifyAboutScanResults();
		}
	};

	public synchronized void start(ScanResultsListener scanResultsListener)
	{
		logger.debug("Starting scanning process");
		startInvokingStartScanPeriodically();
		startReceivingScanResults(scanResultsListener);
	}

	public synchronized void stop()
	{
		logger.debug("Stopping scanning process");
		stopInvokingStartScanPeriodically();
		stopReceivingScanResults();
	}

	public List<ScanResult> getScanResults()
	{
		return wifiManager.getScanResults();
	}

	private void startInvokingStartScanPeriodically()
	{
		// The first scan starts synchronously on the caller's thread, and only later runs go
		// through the Handler.
		invokeStartScanPeriodicalTask.run();
	}

	private void stopInvokingStartScanPeriodically()
	{
		handler.removeCallbacks(invokeStartScanPeriodicalTask);
	}

	private void startReceivingScanResults(ScanResultsListener scanResultsListener)
	{
		context.registerReceiver(wifiScanReceiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		this.scanResultsListener = scanResultsListener;
		// Delivers the already cached results right away, so the listener does not have to wait
		// for the next broadcast.
		notifyAboutScanResults();
	}

	private void stopReceivingScanResults()
	{
		// The listener is cleared first, so a broadcast that arrives during unregistration
		// delivers nothing.
		scanResultsListener = null;
		try
		{
			context.unregisterReceiver(wifiScanReceiver);
		}
		catch (IllegalArgumentException e)
		{
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, as when stop runs without a prior start; it is logged and ignored.
			logger.error(e.getMessage(), e);
		}
	}

	private void notifyAboutScanResults()
	{

		List<ScanResult> scanResults = wifiManager.getScanResults();

		logger.debug("Notifying scan result: {}",
				WifiScanResultsUtil.networksListToString(scanResults));

		
		ScanResultsListener scanResultsListenerTmp;
		// The listener is read under the monitor held by start and stop, and the callback is then
		// invoked outside the lock.
		synchronized (this)
		{
			scanResultsListenerTmp = scanResultsListener;
		}
		
			

		if (scanResultsListenerTmp != null)
		{
			scanResultsListenerTmp.onNewScanResults(scanResults);
		}
	}
}
