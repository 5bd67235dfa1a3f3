package com.galvoza.survivalandcreative.mastercraft;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player as the content view and holds the billing key and product ids that
 * GameActivity's field initializers read.
 */
public class UnityPlayerActivityNew extends Activity {
	protected UnityPlayer mUnityPlayer;

	/**
	 * A placeholder: the store's public key goes here.
	 */
	protected String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * In goodsArray's order: six coin packs, six gem packs, one bundle.
	 */
	protected String[] SKU_ID = { "coin_pack_0", "coin_pack_1", "coin_pack_2",
			"coin_pack_3", "coin_pack_4", "coin_pack_5", "gem_pack_0", "gem_pack_1",
			"gem_pack_2", "gem_pack_3", "gem_pack_4", "gem_pack_5", "bundle_pack_1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}

	@Override
	protected void onDestroy() {
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}
}
