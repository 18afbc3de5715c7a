/*
 * Holds the 33 splash face drawable ids and returns a shuffled copy on each request, using one
 * shared static Random.
 */
package com.galravex.nemo.widget.startscreen.background;

import com.calnevia.purelounge.R;

import java.util.Arrays;
import java.util.Random;

public class SplashMultiImageResources {

	private static int[] imagesResIds = new int[] { R.drawable.splash_face_1,
			R.drawable.splash_face_2,
			R.drawable.splash_face_3,
			R.drawable.splash_face_4,
			R.drawable.splash_face_5,
			R.drawable.splash_face_6,
			R.drawable.splash_face_7,
			R.drawable.splash_face_8,
			R.drawable.splash_face_9,
			R.drawable.splash_face_10,
			R.drawable.splash_face_11,
			R.drawable.splash_face_12,
			R.drawable.splash_face_13,
			R.drawable.splash_face_14,
			R.drawable.splash_face_15,
			R.drawable.splash_face_16,
			R.drawable.splash_face_17,
			R.drawable.splash_face_18,
			R.drawable.splash_face_19,
			R.drawable.splash_face_20,
			R.drawable.splash_face_21,
			R.drawable.splash_face_22,
			R.drawable.splash_face_23,
			R.drawable.splash_face_24,
			R.drawable.splash_face_25,
			R.drawable.splash_face_26,
			R.drawable.splash_face_27,
			R.drawable.splash_face_28,
			R.drawable.splash_face_29,
			R.drawable.splash_face_30,
			R.drawable.splash_face_31,
			R.drawable.splash_face_32,
			R.drawable.splash_face_33,
	};

	private static Random rgen = new Random();

	public static int[] getImagesList() {
		// Shuffling a copy leaves the static array in its declared order for later calls.
		return shuffleIntArray(Arrays.copyOf(imagesResIds, imagesResIds.length));
	}

	private static int[] shuffleIntArray(int[] array) {
		// Each position is swapped with a random position drawn from the whole array. Swaps only
		// move entries, so the result always holds every id exactly once; for 33 ids there are 33
		// swaps.
		for (int i = 0; i < array.length; i++) {
			int randomPosition = rgen.nextInt(array.length);
			int temp = array[i];
			array[i] = array[randomPosition];
			array[randomPosition] = temp;
		}
		return array;
	}

}
