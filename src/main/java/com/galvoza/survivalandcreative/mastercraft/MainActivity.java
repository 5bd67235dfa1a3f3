/*
 * Hosts the Unity game player as an Android activity and connects it to video ads, store links and
 * a loading overlay. Unity calls public methods such as showVideoAd, isVideoReady and rateGame.
 * Callbacks from DoodleAds, Unity Ads and the Google rewarded-video listener report back to Unity
 * through UnitySendMessage. A rewarded video keeps its target object, its method and a skip flag
 * in fields that the finish and close callbacks read later, so showVideoAd has to run before those
 * callbacks fire. View work is posted to MyHandler so it runs on the main thread, and the
 * overridden startActivity sends five listed store links to this game's own page instead.
 */
package com.galvoza.survivalandcreative.mastercraft;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * One instance receives the Unity Ads, Google rewarded-video, permission-result and DoodleAds
 * callbacks, so they all share the reward fields declared below.
 */
public class MainActivity extends GameActivity implements
		IUnityAdsListener,
		RewardedVideoAdListener,
		ActivityCompat.OnRequestPermissionsResultCallback,
		DoodleAdsListener {
	private String AdUnitID = "";

	/**
	 * Both rectangles run from (150,400) to (650,480), which is 500 wide and 80 high.
	 * showFeatureView uses RECT0 for level 0 and RECT1 for any other level.
	 */
	protected final Rect FEATURE_VIEW_RECT0 = new Rect(150,400,650,480);
	protected final Rect FEATURE_VIEW_RECT1 = new Rect(150,400,650,480);

	/**
	 * These are message codes for MyHandler. internalHideFakeLoading and internalDirectToMarket
	 * send them, so the work they trigger runs on the handler's thread and not on the caller's.
	 */
	private static final int HANDLE_HIDE_FAKE_LOADING = 0;
	private static final int HANDLE_RATING = 1;

	/**
	 * These are label tables for the helpers below. Each helper checks its int argument against
	 * the table length before it indexes the table; for example, jumpType index 2 gives furnance.
	 */
	String[] jumpType = {"coin_direct", "diamond_direct", "furnance", "shop_sales", "shop_refresh", "save_slot", "inventory",
			"mount", "revive", "recipe", "skill_reset"};
	String[] settingType = {"Auto Jump", "Music", "Sound", "Reverse", "Sensitivity", "Landmark", "Credit", "Notifiaction"};
	String[] mountName = {"Alpaca", "Cock", "Pig", "Cow", "Horse", "Wolf", "Tiger", "Unicorn"};
	String[] rateType = {"show", "rate"};
	String[] reviveType = {"near", "home"};
	String[] deathType = {"Enemy", "Fall", "Hunger", "Drown", "Cactus"};
	String[] LTOType = {"show", "buy", "success"};
	String[] leftTime = {"12-0","24-12","36-24","48-36","60-48","72-60"};
	
	private RelativeLayout fakeLoading;
	private View fakeLoadingLayout;

	private MyHandler mHandler;
	
	private final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 2; 
	private final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE_WRITE_EXTERNAL_STORAGE = 0;
	/**
	 * The request code that onCreate passes, so that onRequestPermissionsResult records the answer.
	 */
	private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

	private final Object mLock = new Object();

	private boolean mIsRewardedVideoLoading;

	/**
	 * These hold the Unity object and method that get a message after a rewarded video pays out.
	 * showVideoAd sets both, and both stay null until the first show that finds a video ready.
	 */
	private String videoRewardMethod = null;
	private String videoRewardObj = null;
	/**
	 * This becomes true once the current video is skipped. showVideoAd clears it before each show,
	 * so a skip never carries over to the next video.
	 */
	private boolean videoSkipped;

	/**
	 * The close request is posted to the Platform handler only when Platform has an activity; when
	 * it has none, the request is dropped.
	 */
	private void closeFeatureView() {
		if (Platform.getActivity() != null) {
			// feature view close message
			Platform.getHandler(this).sendEmptyMessage(6);
		}
	}

	private void closeFullScreenSmall() {
		if (Platform.getActivity() != null) {
			// small full screen close message
			Platform.getHandler(this).sendEmptyMessage(16);
		}
	}

	/**
	 * Opens this game's store page with the market scheme. If starting it throws, for example
	 * because no store app is installed, it shows a toast and opens the web URL instead. Neither
	 * link has a referrer, so the overridden startActivity lets both through unchanged.
	 */
	private void directToMarket() {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setData(Uri.parse("market://details?id=" + getPackageName()));
		try {
			startActivity(it);
		} catch (Exception e) {
			Toast.makeText(this, "Market Not Work", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName()));
			startActivity(intent);
		}
	}

	private void flurryAchievement(int level, int progress) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		// The key joins both numbers with an underscore; for example, level 3 and progress 40 give
		// 3_40.
		map.put("archievement", String.valueOf(level) + "_"
				+ String.valueOf(progress));
	}
	
	private void flurryAdShow() {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("ad", "show");
	}

	private void flurryCombatSkill(String skillName, int level) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("combat_skill", skillName + "_" + String.valueOf(level));
	}

	private void flurryCraft(int itemID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("craft", String.valueOf(itemID));
	}

	private void flurryDailyBonus(int bonusID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("daily_bonus", String.valueOf(bonusID));
	}

	private void flurryDeath(int deathID) {
		// Only deathID 0 to 4 picks a label, for example 3 gives Drown. Any other value skips the
		// event instead of throwing ArrayIndexOutOfBoundsException.
		if (deathID >= 0 && deathID < deathType.length) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = new HashMap();
			map.put("death", deathType[deathID]);
		}
	}

	private void flurryDungeonEnter(int dungeonID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("dungeon_enter", String.valueOf(dungeonID));
	}

	private void flurryDungeonSuccess(int dungeonID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("dungeon_success", String.valueOf(dungeonID));
	}

	private void flurryFurnaceSlot(int slotID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("furnace_slot", String.valueOf(slotID));
	}

	private void flurryInventorySlot(int slotID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("inventory_slot", String.valueOf(slotID));
	}

	private void flurryLevelUp(int level) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("level", String.valueOf(level));
	}

	private void flurryLimitedSales(int LTOType_Index) {
		// Index 0, 1 or 2 picks show, buy or success. Any other index records nothing.
		if (LTOType_Index >= 0 && LTOType_Index < LTOType.length) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = new HashMap();
			map.put("LTO", LTOType[LTOType_Index]);
		}
	}

	private void flurryLimitedSalesTime(int time_Index) {
		// time_Index 0 to 5 picks a leftTime entry, for example 2 gives 36-24. Indexes outside
		// that range are ignored.
		if (time_Index >= 0 && time_Index < leftTime.length) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = new HashMap();
			map.put("LTO_left_time", leftTime[time_Index]);
		}
	}

	private void flurryMission(int missionID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("mission", String.valueOf(missionID));
	}

	private void flurryMoreGames() {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("ad", "more_games");
	}

	private void flurryMountBuy(int mountID) {
		// mountID must be 0 to 7; for example, 4 gives Horse. flurryMountTame uses the same table
		// and the same guard.
		if (mountID >= 0 && mountID < mountName.length) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = new HashMap();
			map.put("mount_buy", mountName[mountID]);
		}
	}

	private void flurryMountTame(int mountID) {
		if (mountID >= 0 && mountID < mountName.length) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = new HashMap();
			map.put("mount_tame", mountName[mountID]);
		}
	}

	private void flurryPassiveSkill(String skillName, int level) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("passive_skill", skillName + "_" + String.valueOf(level));
	}

	private void flurryPortalCreate() {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("portal_count", "create");
	}

	private void flurryPurchaseCoinEnter(int packID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("coin", String.valueOf(packID));
	}

	private void flurryPurchaseCoinSuccess(int packID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("coin_success", String.valueOf(packID));
	}

	private void flurryPurchaseGemEnter(int packID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("diamond", String.valueOf(packID));
	}

	private void flurryPurchaseGemSuccess(int packID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("diamond_success", String.valueOf(packID));
	}

	private void flurryPurchaseJumpType(int jumpID) {
		// jumpID 0 to 10 covers all eleven jumpType labels; 11 or a negative value records
		// nothing.
		if (jumpID >= 0 && jumpID < jumpType.length) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = new HashMap();
			map.put("jump", jumpType[jumpID]);
		}
	}

	private void flurryRate(int rateID) {
		if (rateID >= 0 && rateID < rateType.length) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = new HashMap();
			map.put("rate", rateType[rateID]);
		}
	}

	private void flurryRevive(int reviveID) {
		if (reviveID >= 0 && reviveID < reviveType.length) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = new HashMap();
			map.put("revive", reviveType[reviveID]);
		}
	}

	private void flurrySetting(int setType) {
		// setType 0 to 7 indexes settingType; for example, 4 gives Sensitivity.
		if (setType >= 0 && setType < settingType.length) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = new HashMap();
			map.put("setting", settingType[setType]);
		}
	}

	private void flurrySkillResetLevel(int level) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("skill_reset_level", String.valueOf(level));
	}

	private void flurrySkillResetTimes(int timeUsed) {

		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("skill_reset_freq", String.valueOf(timeUsed));
	}

	private void flurryTutorialEnter(int tutorialID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("tutorial_enter", String.valueOf(tutorialID));
	}

	private void flurryTutorialNext(int tutorialID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("tutorial_next", String.valueOf(tutorialID));
	}

	private void flurryTutorialQuit(int tutorialID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("tutorial_quit", String.valueOf(tutorialID));
	}

	private void flurryTutorialStay(int tutorialID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("tutorial_stay", String.valueOf(tutorialID));
	}

	private void flurryWorldSlot(int worldID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("world_slot", String.valueOf(worldID));
	}

	/**
	 * This is the absolute path of the app-private files directory, which needs no storage
	 * permission to use.
	 */
	private String getInternalDataPath() {
		return getFilesDir().getAbsolutePath();
	}

	/**
	 * This changes view visibility, so it must run on the main thread. In the shown code, it is
	 * reached only through MyHandler.
	 */
	private void hideFakeLoading() {
		fakeLoading.setVisibility(View.GONE);
	}

	private void internalDirectToMarket() {
		// Posting HANDLE_RATING makes directToMarket start the store activity from the handler's
		// thread, whichever thread calls this method.
		mHandler.sendEmptyMessage(HANDLE_RATING);
	}

	private void internalHideFakeLoading() {
		mHandler.sendEmptyMessage(HANDLE_HIDE_FAKE_LOADING);
	}

	private boolean isFullScreenShowing() {
		return Platform.isFullScreenSmallShowing();
	}

	private boolean isFullScreenSmallReady() {
		return Platform.isFullScreenSmallIsReady();
	}
	
	private void loadRewardedVideoAd() {
		
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public BannerConfig[] getAdmobBannerConfigs() {
		return null;
	}

	@Override
	public DAdsConfig[] getInterstitialConfigs() {
		return null;
	}

	/**
	 * isVideoReady compares this device API level against GINGERBREAD, which is API 9.
	 */
	public int getSDK() {
		return Build.VERSION.SDK_INT;
	}

	@Override
	public DAdsConfig[] getVideoAdsConfigs() {
		// Gives DoodleAds two video configs. Both are Unity Ads entries that use the same game ID
		// and the rewardedVideo placement.
		return new DAdsConfig[] { new DAdsConfig(AdsType.UnityAds,
				"YOUR_UNITY_GAME_ID", "rewardedVideo"), // unityads
				new DAdsConfig(AdsType.UnityAds, "YOUR_UNITY_GAME_ID", "rewardedVideo")
		};
	}

	protected boolean isUnityAd = false;

	/**
	 * Registers this activity as the Unity Ads listener, so onUnityAdsReady, onUnityAdsFinish and
	 * onUnityAdsError are delivered here.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void initUnityAd() {
		// Initialize Unity Ads with game ID and listener
		UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this);
	}
	
	/**
	 * When this is true, isVideoReady reports a video as ready without asking DoodleAds.
	 */
	boolean test = false;
	
	/**
	 * Returns false below API 9 and also when DoodleAds throws, so Unity treats a failed check the
	 * same as having no video.
	 */
	public boolean isVideoReady() 
	{
		boolean isReady = false;
		
		if (test)
		{
			isReady = true;
		}
		else if (getSDK() >= Build.VERSION_CODES.GINGERBREAD) 
		{
			 try
             {
				 isReady = DoodleAds.isVideoAdsReady();
             }
             catch (Exception e)
             {
                 e.printStackTrace();
             }
		}

		return isReady;
	}

	/**
	 * Order matters here: the overlay is inflated and added before fakeLoading is looked up inside
	 * it. mHandler is created only near the end, so hide and rating requests have to come after
	 * onCreate has run. DoodleAds.onCreate receives this instance as both the context and the
	 * listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The permission is requested only when it has not been granted yet. The answer arrives
		// later in onRequestPermissionsResult, and onCreate carries on without waiting for it.
		if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			Log.e("permission :: " , "ActivityCompat.requestPermissions");
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
       }
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The overlay is inflated with a null parent and then added through addContentView, which
		// places it over the existing content and fills the whole screen.
		fakeLoadingLayout = getLayoutInflater().inflate(
				R.layout.myfakeloading, null);
		this.addContentView(fakeLoadingLayout, params);
		fakeLoading = findViewById(R.id.loading);
		// Tells the Unity object named Platform that the Android side has been created.
		UnityPlayer.UnitySendMessage("Platform", "OnAndroidCreate", "");
		getServerTime();
		mHandler = new MyHandler(this);
		DoodleAds.onCreate(this, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DoodleAds.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Each lifecycle override calls the superclass first and then passes the same event to
		// DoodleAds.
		DoodleAds.onPause();
	}
	
	@Override
	@SuppressLint("Override")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{
		switch(requestCode)
		{
			case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE : 
				// grantResults is empty when the request is interrupted, and that counts as
				// denied. Request codes other than the write-storage one fall through the switch,
				// and nothing is stored for them.
				if (grantResults.length > 0 
	                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
			{
				DGlobalPrefences.setPermission_WRITE_EXTERNAL_STORAGE(true);
			}
			else
			{
				DGlobalPrefences.setPermission_WRITE_EXTERNAL_STORAGE(false);
			}
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		DoodleAds.onResume();
	}

	/**
	 * onCreate creates this handler with the no-argument Handler constructor, so it is bound to
	 * the main thread's looper and its cases run there. It holds the activity through a
	 * WeakReference, so queued messages do not keep the activity reachable.
	 */
	static class MyHandler extends Handler {
		WeakReference<MainActivity> mActivity;

		MyHandler(MainActivity activity) {
			mActivity = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Unknown message codes reach the default case and are ignored.
			switch (msg.what) {
			case HANDLE_HIDE_FAKE_LOADING:
				mActivity.get().hideFakeLoading();
				break;
			case HANDLE_RATING:
				mActivity.get().directToMarket();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * The chosen rectangle is sent as the message obj, together with the two int arguments.
	 */
	private void showFeatureView(int level) {
		if (Platform.getActivity() != null) {
			// feature view show message: what 5, type 14, gravity 12
			if (level == 0) {
				   
				Message.obtain(
						Platform.getHandler(this),
						5,
						14,
						12,
						FEATURE_VIEW_RECT0).sendToTarget();
			} else {
				Message.obtain(
						Platform.getHandler(this),
						5,
						14,
						12,
						FEATURE_VIEW_RECT1).sendToTarget();
			}

		}
	}

	/**
	 * Sends what 9 with obj false. showFullScreenSmallExit, below, sends what 17 with obj true.
	 * Both messages are dropped when Platform has no activity.
	 */
	private void showFullScreenSmall() {
		if (Platform.getActivity() != null) {
			Platform.getHandler(this).sendMessage(
					Platform.getHandler(this)
							.obtainMessage(
									9,
									Boolean.valueOf(false)));
		}
	}

	private void showFullScreenSmallExit() {
		if (Platform.getActivity() != null) {
			Platform.getHandler(this).sendMessage(
					Platform.getHandler(this)
							.obtainMessage(
									17,
									Boolean.valueOf(true)));
		}
	}

	/**
	 * Sends the player to this game's own store page through rateGame.
	 */
	private void showMoreGames() {
		if (Platform.getActivity() != null) {
			rateGame();
		}
	}

	@Override
	public void onInterstitialAdClosed() {
		
	}

	@Override
	public void onInterstitialAdLoaded() {
		
	}

	/**
	 * Posts the same Completed and reward messages that the Unity Ads and DoodleAds paths send.
	 * The target fields are read when the runnable runs, not when the reward arrives.
	 */
	@Override
	public void onRewarded(RewardItem rewardItem) {
		Map<String, String> map = new HashMap();
		map.put("video_ad", "GoogleAdsFinish");
		runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("VideoAd", "Completed", "");
				UnityPlayer.UnitySendMessage(videoRewardObj, videoRewardMethod, "");
			}
		});
	}

	@Override
	public void onRewardedVideoAdClosed() {
		loadRewardedVideoAd();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		isLoad = false;
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		
	}

	@Override
	public void onRewardedVideoAdOpened() {
		
	}
	/**
	 * onUnityAdsReady sets this flag, and onRewardedVideoAdFailedToLoad clears it.
	 */
	boolean isLoad;
	@Override
	public void onRewardedVideoStarted() {
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
		// The error type is not logged; only the message text is.
		Log.w("UnityAds",  message);
	}

	/**
	 * Invoked when the video ad finishes. Perform reward if video was not skipped.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
		// Only SKIPPED withholds the messages. A COMPLETED or ERROR finish still sends Completed
		// and calls the stored reward method.
		if (finishState != UnityAds.FinishState.SKIPPED) {
			Map<String, String> map = new HashMap();
			map.put("video_ad", "UnityAdsFinish");
			Log.w("VideoAd", videoRewardMethod);

			runOnUiThread(new Runnable() {
				public void run() {
					UnityPlayer.UnitySendMessage("VideoAd", "Completed", "");
					UnityPlayer.UnitySendMessage(videoRewardObj, videoRewardMethod, "");
				}
			});
		}
	}

	/**
	 * Invoked when an ad is ready to be viewed.
	 */
	@Override
	public void onUnityAdsReady(String zoneId) {
		isLoad = true;
		// Tells the Unity VideoAd object that a video is available. The zone ID is not passed on.
		UnityPlayer.UnitySendMessage("VideoAd", "Ready", "");
	}

	@Override
	public void onUnityAdsStart(String placementId) {
		
	}

	@Override
	public void onVideoAdsClosed(AdsType adsType) {
		Log.d("DoodleAds", " onVideoAdsClosed:" +  adsType);

		// A closed video sends Completed and then invokes the stored reward method, unless it was
		// skipped. If showVideoAd never stored a target, the object and method are still null.
		if (!videoSkipped) {
			UnityPlayer.UnitySendMessage("VideoAd", "Completed", "");
			UnityPlayer.UnitySendMessage(videoRewardObj, videoRewardMethod, "");
		}
	}

	@Override
	public void onVideoAdsReady(AdsType adsType) {
		 Log.d("DoodleAds", " onVideoAdsReady:" +  adsType);
	}

	@Override
	public void onVideoAdsSkipped(AdsType adsType) {

		Log.d("DoodleAds", " onVideoAdsSkiped:" +  adsType);
		
		// A skipped video pays nothing, here or when it closes.
		videoSkipped = true;
	}

	@Override
	public void onVideoShowStart(AdsType adsType) {
	}

	/**
	 * The runnable runs on the UI thread. DoodleAds exceptions are printed and swallowed, so Unity
	 * gets no reply when the show fails.
	 */
	public void showVideoAd(final String rewardObj, final String rewardMethod) {
	    runOnUiThread(new Runnable() {
	    	@Override
			public void run() {
	    		try
	            {
	                // The target and the skip flag are reset only when a video is ready. When no
	                // video is ready, nothing is shown, and the previous target stays in the
	                // fields.
	                if(DoodleAds.isVideoAdsReady())
	                {
	                    videoRewardObj = rewardObj;
	                    videoRewardMethod = rewardMethod;
	                    videoSkipped = false;
	                    DoodleAds.showVideoAds();
	                }
	            }
	            catch(Exception e)
	            {
	                e.printStackTrace();
	            }
	    	}
	    });
	}

	public void rateGame()
	{	
		Uri uri;
 	   Random rand = new Random();
 	   // nextInt(3) returns 0, 1 or 2, and only 0 is below 1. So about one call in three uses the
 	   // market scheme, and the rest use the web URL.
 	   int value = rand.nextInt(3);
 	   if(value < 1)
 	   {
 		   uri = Uri.parse("market://details?id=" + getPackageName());
 	   }
 	   else
 	   {
 		   uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
 	   }
 	   
 	   // NO_HISTORY keeps the store screen out of the back stack. MULTIPLE_TASK together with
 	   // NEW_DOCUMENT opens it in a separate task.
 	   int flag = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
 	   Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
 	   
 	   goToMarket.addFlags(flag);
 	   // The launch goes through the overridden startActivity. When no activity handles the link,
 	   // the web URL is started instead, and any failure from that second launch reaches the
 	   // caller.
 	   try
 	   {
 		   startActivity(goToMarket);
 	   }
 	   catch(ActivityNotFoundException anfe)
 	   {
 		   Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="+ getPackageName()));
            startActivity(intent);
 	   }
	}
	
	/**
	 * All activity launches from this class pass through here. If the data string equals one of
	 * five market links for other packages, each tagged with this package as referrer, rateGame
	 * runs instead. Anything else goes to the superclass.
	 */
	@Override
	public void startActivity(Intent intent) {
		try
		{
			if (intent != null)
			{			
				// getDataString returns null when the intent has no data. The equals call then
				// throws, the empty catch absorbs it, and the intent launches as usual.
				String d = intent.getDataString();
			
				// cross-promotion links are redirected to this game's store page
				if(d.equals("market://details?id=com.sd.speed.car&referrer=utm_source%3DFS_" + getPackageName()) |
						d.equals("market://details?id=com.threed.bowling&referrer=utm_source%3DFS_" + getPackageName())|
						d.equals("market://details?id=com.lyd.lineconnect&referrer=utm_source%3DFS_" + getPackageName()) |
						d.equals("market://details?id=com.wordsmobile.glowroad&referrer=utm_source%3DFS_" + getPackageName())|
						d.equals("market://details?id=com.xs.pooltd&referrer=utm_source%3DFS_" + getPackageName())
						
				)
				{
					// The links that rateGame builds are not in this list, so this call does not
					// loop back into itself.
					rateGame();
					return;
				}
			}
		
		}
		catch(Exception e)
		{
		}
		super.startActivity(intent);
	}
	
}
