// A stand-in for the ad SDK's listener, which can't be had here.
package com.doodlemobile.helper;

import android.app.Activity;

public interface DoodleAdsListener {
	Activity getActivity();

	BannerConfig[] getAdmobBannerConfigs();

	DAdsConfig[] getInterstitialConfigs();

	DAdsConfig[] getVideoAdsConfigs();

	void onInterstitialAdClosed();

	void onInterstitialAdLoaded();

	void onVideoAdsClosed(AdsType adsType);

	void onVideoAdsReady(AdsType adsType);

	void onVideoAdsSkipped(AdsType adsType);

	void onVideoShowStart(AdsType adsType);
}
