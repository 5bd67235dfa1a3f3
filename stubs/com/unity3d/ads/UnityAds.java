// A plain stand-in for the Unity Ads SDK, which can't be had here: initializing reports the
// rewarded video placement ready.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
	public enum UnityAdsError {
		INTERNAL_ERROR
	}

	public enum FinishState {
		ERROR, SKIPPED, COMPLETED
	}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
		listener.onUnityAdsReady("rewardedVideo");
	}
}
