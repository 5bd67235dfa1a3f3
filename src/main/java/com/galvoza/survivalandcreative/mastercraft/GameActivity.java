/*
 * Bridges the Unity game to a platform library for server time, full-screen ads and in-app
 * billing. onCreate sets up the store and platform, then registers listeners. These listeners turn
 * the server time into login-day counts and a delay to the next local noon, and forward ad-close
 * events to Unity's "Platform" object. The server-time listener fills lastGetServerTime and
 * nextDaySec, which onGameFinished later reads to schedule MyReceiver, while onCreate and onResume
 * cancel all MyReceiver entries. Purchases go from purchase through the store's billing handler to
 * the HintGoods in goodsArray, and lifecycle callbacks are passed on to the platform and store.
 */
package com.galvoza.survivalandcreative.mastercraft;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.unity3d.player.UnityPlayer;

public class GameActivity extends UnityPlayerActivityNew {
	protected long lastGetServerTime;
	protected long nextDaySec;
	protected long startTime;
	
	/**
	 * Returns fractional seconds since startTime, which only the full-screen task-begin listener
	 * sets; until that fires, startTime is zero and the result counts from the epoch.
	 */
	protected float getPassedTime() {
		return (System.currentTimeMillis() - startTime) / 1000f;
	}

	protected void getServerTime() {
		Platform.getServerTime();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The store sees the result first; the base activity gets it only when the store reports
		// it did not handle it.
		if (!store.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void onBonusGain() {
		// Records the current serverTime as the bonus day, so it is only meaningful once a server
		// time has been received.
		DGlobalPrefences.SetBonusDay(DGlobalPrefences.serverTime);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		store.onCreate(this);
		Platform.onCreate(this);

		MyReceiver.cancelAll(this);

		Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {
			public void onServerTimeRecived(long serverTime) {
				Log.e("ServerTime", "ServerTime: " + serverTime);
				// A negative time means the request failed; nothing is stored, so the fields keep
				// their earlier values, which are zero if no answer has come yet.
				if (serverTime == -1 || serverTime < 0) {
					Log.e("ServerTime", "Get ServerTime failed, you should ues local time instead.");
				} else {
					// Adding the zone offset makes serverTime local, so its remainder modulo a day
					// is the local time of day that nextDaySec is computed from.
					DGlobalPrefences.serverTime = serverTime
							+ DGlobalPrefences.GetTimeZoneOffsetSecond();
					UnityPlayer.UnitySendMessage("Platform", "SetLoginDays",
							String.valueOf(DGlobalPrefences
									.GetBonusDayCount(DGlobalPrefences.serverTime)));

					// For example, at local 10:00 the remainder is 36000, so nextDaySec is 129600
					// - 36000 = 93600 seconds, that is 26 hours.
					lastGetServerTime = System.currentTimeMillis();
					// seconds until noon of the next local day
					nextDaySec = SECONDS_PER_DAY * 3 / 2
							- DGlobalPrefences.serverTime % SECONDS_PER_DAY;
				}
			}
		});

		Platform.setInAppBillingStartConsumeListener(
				new Resources.InAppBillingStartConsumeListener() {
					public void onInAppBillingStartConsume(
							IabHelper mHelper,
							Purchase purchase,
							IabHelper.OnConsumeFinishedListener mConsumeFinishedlistener) {
						Log.e("InAppBillingStartCnsume", "Starting Consume, but connect server first.");
						try {
							// Consumption starts only when the helper, purchase and listener are
							// all present; otherwise the three values are logged, and an
							// IllegalStateException from the helper is printed and not rethrown.
							if (mHelper != null
									&& purchase != null
									&& mConsumeFinishedlistener != null) {
								mHelper.consumeAsync(purchase, mConsumeFinishedlistener);
							} else {
								Log.e("DoodleStore", "StartConsumeListener failed, mHelper = " + mHelper + ", purchase = " + purchase + ", mConsumeFinishedlistener = " + mConsumeFinishedlistener);
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
				});

		Platform.setFullScreenTaskBeginListener(new Resources.FullScreenTaskBeginListener() {
			public void onFullScreenTaskBegined() {
				Log.e("FullScreen", "task begin now");
				startTime = System.currentTimeMillis();
			}
		});

		Platform.setGetFullScreenResultListener(new Resources.GetFullScreenResultListener() {
			public void onFullScreenResultRecived(String result, int delta) {
				Log.e("FullScreen", "Result is: " + result);
			}
		});

		Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
			public void onFullSCreenClosed() {
				Log.e("FullScreen", "FullScreen Closed!");
				// The platform's full-screen close and the AdMob close send the same Unity
				// message, so the game treats either ad closing alike.
				UnityPlayer.UnitySendMessage("Platform", "OnFullScreenClosed", "");
			}
		});

		Platform.setFullScreenClickListener(new Resources.FullScreenClickListener() {
			public void onFullScreenClicked() {
				Log.e("FullScreen", "FullScreen Clicked!");
			}
		});

		Platform.setAdmobFullCloseListener(new Resources.AdmobFullCloseListener() {

			@Override
			public void onAdmobFullClosed() {
				Log.e("Admob", "Admob Closed!");
				UnityPlayer.UnitySendMessage("Platform", "OnFullScreenClosed", "");
			}
		});

		// Sent at every creation without waiting for a server time answer.
		UnityPlayer.UnitySendMessage("Platform", "SetAlreadyLoginDays", String.valueOf(DGlobalPrefences.GetBonusAlreadyGet()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Platform.onDestroy();
		store.onDestroy();
	}

	protected void onGameFinished(boolean won) {
		// This relies on a server time having arrived. Until then both fields are zero. The delay
		// is what is left of nextDaySec now; the field itself keeps the server answer's value.
		long delaySec = nextDaySec - (System.currentTimeMillis() - lastGetServerTime) / 1000;
		if (won) {
			// Only a win schedules an entry, with the remaining delay; onResume cancels it again
			// when the player returns.
			MyReceiver.add(this, delaySec);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Platform.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Platform.onResume();
		MyReceiver.cancelAll(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Platform.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Platform.onStop();
	}

	protected void purchase(int i) {
		Log.e("onPurchase", i + "");
		// The bound 0..12 matches the 13 entries of goodsArray; other values, and a null handler,
		// are ignored.
		if (i >= 0 && i <= 12 && billHandler != null) {
			billHandler.sendEmptyMessage(i);
		}
	}

	/**
	 * Each entry pairs SKU_ID[n] with an index and a type that HintGoods passes back to Unity: six
	 * of type 0, six of type 1 and one of type 2.
	 */
	protected Goods[] goodsArray = new Goods[] {
			new HintGoods(this, SKU_ID[0], 0, 0),
			new HintGoods(this, SKU_ID[1], 1, 0),
			new HintGoods(this, SKU_ID[2], 2, 0),
			new HintGoods(this, SKU_ID[3], 3, 0),
			new HintGoods(this, SKU_ID[4], 4, 0),
			new HintGoods(this, SKU_ID[5], 5, 0),
			new HintGoods(this, SKU_ID[6], 0, 1),
			new HintGoods(this, SKU_ID[7], 1, 1),
			new HintGoods(this, SKU_ID[8], 2, 1),
			new HintGoods(this, SKU_ID[9], 3, 1),
			new HintGoods(this, SKU_ID[10], 4, 1),
			new HintGoods(this, SKU_ID[11], 5, 1),
			new HintGoods(this, SKU_ID[12], 1, 2), };

	protected final long SECONDS_PER_DAY = 24L * 3600L;
	/**
	 * Field initializers run in declaration order, so goodsArray must stay above store, and store
	 * above billHandler, or they would read null.
	 */
	protected Store store = new Store(base64EncodedPublicKey, goodsArray);
	public final Handler billHandler = store.getBillingHandler();
}
