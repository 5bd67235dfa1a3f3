// A plain stand-in for the video ad SDK, which can't be had here: a video of the first configured
// network is ready at once, and showing it plays through to its close.
package com.doodlemobile.helper;

import android.app.Activity;

public class DoodleAds {
	private static DoodleAdsListener listener;
	private static AdsType videoType;

	public static void onCreate(Activity activity, DoodleAdsListener adsListener) {
		listener = adsListener;
		DAdsConfig[] configs = adsListener.getVideoAdsConfigs();
		videoType = configs != null && configs.length > 0 ? configs[0].type : null;
		if (videoType != null) {
			listener.onVideoAdsReady(videoType);
		}
	}

	public static boolean isVideoAdsReady() {
		return listener != null && videoType != null;
	}

	public static void showVideoAds() {
		if (isVideoAdsReady()) {
			listener.onVideoShowStart(videoType);
			listener.onVideoAdsClosed(videoType);
		}
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onDestroy() {
		listener = null;
		videoType = null;
	}
}
