/*
 * Keeps the chosen streaming quality in memory and saves its bitrate in the app's private shared
 * preferences. On start it loads the stored bitrate and uses an exact match as-is. Otherwise it
 * takes the nearest quality, or High when nothing valid is stored, and writes that value back.
 * After start-up the stored value is therefore one of 64, 160 or 320. setMusicQuality writes only
 * when the quality actually changes.
 */
package com.galravex.nemo.services;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;

@EBean(scope = Scope.Singleton)
public class MusicQualityService {
	@RootContext
	Context context;
	
	MusicQuality musicQuality;	
	
	@AfterInject
	void afterInject() {	
		musicQuality = initMusicQuality();
	}
	
	private MusicQuality initMusicQuality() {
		int storedBitRate = loadMusicQualityBitRate();
		MusicQuality musicQuality = null;
		// -1 is the "nothing stored" default from loadMusicQualityBitRate; zero and negative
		// values are treated the same way.
		if (storedBitRate > 0) {
			musicQuality = MusicQuality.getForBitRate(storedBitRate);
		}
		if (musicQuality == null) {
			if (storedBitRate > 0) {
				// For example, a stored 128 is 64 from Normal, 32 from High and 192 from Best, so
				// High is chosen and 160 is saved.
				musicQuality = MusicQuality.getTheClosestForBitRate(storedBitRate);
			} else {
				musicQuality = MusicQuality.DEFAULT;
			}
			storeMusicQualityBitRate(musicQuality.getBitRate());
		}	
		return musicQuality;
	}
	
	public void setMusicQuality(MusicQuality newMusicQuality) {
		// Enum identity comparison. A null argument throws NullPointerException at getBitRate
		// whenever a quality is already set.
		if (musicQuality != newMusicQuality) {
			musicQuality = newMusicQuality;
			storeMusicQualityBitRate(newMusicQuality.getBitRate());
		}
	}
	
	public MusicQuality getMusicQuality() {
		return musicQuality;
	}
		
	private void storeMusicQualityBitRate(int bitRate) {
		// commit() writes synchronously and returns a success flag, which is ignored here.
		context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE)
				.edit()
				.putInt("com.galravex.nemo.MUSIC_QUALITY", bitRate)
				.commit();
	}

	private int loadMusicQualityBitRate() {
		return context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE)
				.getInt("com.galravex.nemo.MUSIC_QUALITY", -1);
	}
	
	public enum MusicQuality {
		Normal(64), High(160), Best(320);

		private int bitRate;
		
		public static final MusicQuality DEFAULT = High;
		
		MusicQuality(int bitRate) {
			this.bitRate = bitRate;
		}
		
		public int getBitRate() {
			return bitRate;
		}
		
		public static MusicQuality getForBitRate(int bitRate) {
			for (MusicQuality musicQuality : values()) {
				if (bitRate == musicQuality.getBitRate()) {
					return musicQuality;
				}
			}
			return null;
		}
		
		public static MusicQuality getTheClosestForBitRate(int bitRate) {
			MusicQuality theClosestMusicQuality = null;
			// Starting at Integer.MAX_VALUE means the first constant is always taken. With three
			// constants, the method never returns null.
			int smallestBitRateDifference = Integer.MAX_VALUE;
			int bitRateDifference;
			for (MusicQuality musicQuality : values()) {
				if (bitRate == musicQuality.getBitRate()) {
					return musicQuality;
				} else {
					bitRateDifference = Math.abs(musicQuality.getBitRate() - bitRate);
					// The strict comparison keeps the earlier constant on a tie. For example, 112
					// is 48 from both 64 and 160, so Normal wins.
					if (bitRateDifference < smallestBitRateDifference) {
						smallestBitRateDifference = bitRateDifference;
						theClosestMusicQuality = musicQuality;
					}
				}
			}
			return theClosestMusicQuality;
		}
	}
}
