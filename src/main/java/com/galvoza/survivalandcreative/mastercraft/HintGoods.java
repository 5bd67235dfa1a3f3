/*
 * Billing item that, when its purchase succeeds, tells Unity's "Platform" object which item of
 * which kind was bought, using the index and type fixed at construction.
 */
package com.galvoza.survivalandcreative.mastercraft;

import android.app.Activity;
import android.util.Log;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.unity3d.player.UnityPlayer;

public class HintGoods extends Goods  {
	
	private Activity mainActivity;
	private int index;
	private int type;

	public HintGoods(Activity act, String skuId, int index, int type) {
		super(skuId);
		Log.e("onPurchase init", type + " " + index);
		mainActivity = act;
		this.index = index;
		this.type = type;
	}


	@Override
	public void onPurchaseSuccess(Purchase info) {
		Log.e("onPurchase", type + " " + index + " " + String.valueOf(index));
		// The type only chooses the message name, and the index is its only argument; a type other
		// than 0, 1 or 2 sends nothing.
		if (type == 0)
			UnityPlayer.UnitySendMessage("Platform", "OnCoinPurchaseSuccess", String.valueOf(index));
		else if (type == 1)
			UnityPlayer.UnitySendMessage("Platform", "OnGemPurchaseSuccess", String.valueOf(index));
		else if (type == 2)
			UnityPlayer.UnitySendMessage("Platform", "OnBundlePurchaseSuccess", String.valueOf(index));
	}

}
