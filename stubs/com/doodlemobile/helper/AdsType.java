// A stand-in for the ad SDK's network names, which can't be had here.
package com.doodlemobile.helper;

public enum AdsType {
	UnityAds
}
