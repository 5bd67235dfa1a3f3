// A stand-in for the ad SDK's ad settings, which can't be had here.
package com.doodlemobile.helper;

public class DAdsConfig {
	public final AdsType type;
	public final String id;
	public final String placement;

	public DAdsConfig(AdsType type, String id, String placement) {
		this.type = type;
		this.id = id;
		this.placement = placement;
	}
}
