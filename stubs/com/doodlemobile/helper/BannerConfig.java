// A stand-in for the ad SDK's banner settings, which can't be had here.
package com.doodlemobile.helper;

public class BannerConfig {
}
