// A stand-in for the billing SDK's purchase record, which can't be had here.
package com.doodlemobile.gamecenter.billing.util;

public class Purchase {
	public final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}
}
