// A plain stand-in for the billing SDK and the app store, which can't be had here. Every purchase
// is unpaid; only a test's own call to setPaid makes it paid.
package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;

public class Store {
	/** The request code of the purchase flow's result. */
	public static final int RC_REQUEST = 10001;

	private final Goods[] goods;
	private final IabHelper helper = new IabHelper();
	private Activity activity;
	private boolean paid;

	public Store(String base64EncodedPublicKey, Goods[] goods) {
		this.goods = goods;
	}

	public void onCreate(Activity act) {
		activity = act;
	}

	/** For tests only. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return activity != null && requestCode == RC_REQUEST;
	}

	public void onDestroy() {
		activity = null;
	}

	/** Message i buys goods[i]. */
	public Handler getBillingHandler() {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				buy(goods[msg.what]);
			}
		};
	}

	private void buy(final Goods item) {
		if (!paid || activity == null) {
			Log.i("Store", "purchase of " + item.sku + " not paid");
			return;
		}
		Platform.inAppBillingStartConsumeListener.onInAppBillingStartConsume(helper,
				new Purchase(item.sku), new IabHelper.OnConsumeFinishedListener() {
					public void onConsumeFinished(Purchase purchase) {
						item.onPurchaseSuccess(purchase);
					}
				});
	}
}
