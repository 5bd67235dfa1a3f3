/*
 * Robolectric tests of MainActivity's rewarded video, Unity Ads and Google reward callbacks, small
 * full screen, feature view and store links. Each test gets a freshly set-up activity. What
 * reached Unity is read with Unity.messages() from the "Unity" log tag, so a ShadowLog.reset()
 * just before an action limits the assertion to that action. DoodleAds reports a video ready as
 * soon as the activity is created, and showing it runs start and close at once. Platform posts its
 * view changes to the main looper, so those tests idle before checking.
 */
package com.galvoza.survivalandcreative.mastercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.doodlemobile.helper.AdsType;
import com.unity3d.ads.UnityAds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * JUnit makes a new instance per test, so every test starts from its own activity taken
	 * through setup().
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	private void idle() {
		// Runs the tasks posted to the main looper, such as Platform handler messages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertRewarded() {
		// A reward is two messages in this order: the completion notice, then the object and
		// method given to showVideoAd.
		assertEquals(Arrays.asList("VideoAd.Completed()", "Shop.OnVideoReward()"), Unity.messages());
	}

	@Test
	public void videoAdRewardsItsTargetKeepsTheOldOneWhenNoneIsReadyAndSkippedPaysNothing() {
		// Ready right after setup because DoodleAds.onCreate reported the first video config
		// ready.
		assertTrue(activity.isVideoReady());
		ShadowLog.reset();
		activity.showVideoAd("Shop", "OnVideoReward");
		assertRewarded();
		// Destroying clears the DoodleAds listener, so no video is ready afterwards.
		controller.pause().stop().destroy();
		assertFalse(activity.isVideoReady());
		ShadowLog.reset();
		// With no video ready nothing is sent, and the earlier target Shop.OnVideoReward is kept.
		// The close at 167 rewards that old target.
		activity.showVideoAd("Other", "OnOther");
		assertTrue(Unity.messages().isEmpty());
		activity.onVideoAdsClosed(AdsType.UnityAds);
		assertRewarded();
		ShadowLog.reset();
		// A skip makes the following close pay nothing.
		activity.onVideoAdsSkipped(AdsType.UnityAds);
		activity.onVideoAdsClosed(AdsType.UnityAds);
		assertTrue(Unity.messages().isEmpty());
	}

	@Test
	public void unityAdsRewardUnlessSkipped() {
		activity.showVideoAd("Shop", "OnVideoReward");
		ShadowLog.reset();
		activity.initUnityAd();
		// initUnityAd sets isLoad and tells Unity VideoAd.Ready().
		assertTrue(activity.isLoad);
		assertEquals(Arrays.asList("VideoAd.Ready()"), Unity.messages());
		ShadowLog.reset();
		activity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
		assertTrue(Unity.messages().isEmpty());
		// The completed finish still rewards the Shop target set at 177.
		activity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
		assertRewarded();
	}

	@Test
	public void googleRewardOnTheUiThreadAndFailedLoadClearsIsLoad() {
		activity.showVideoAd("Shop", "OnVideoReward");
		activity.initUnityAd();
		ShadowLog.reset();
		// The test runs on the main thread, so a reward passed through runOnUiThread arrives
		// inline, with no idle.
		activity.onRewarded(null);
		assertRewarded();
		// A failed load clears the isLoad flag that initUnityAd set.
		activity.onRewardedVideoAdFailedToLoad(3);
		assertFalse(activity.isLoad);
	}

	@Test
	public void smallFullScreenShowsCountsAndCloses() throws Exception {
		// Called by name through reflection, as the engine's scripts do. Platform reports the
		// small full screen ready while it holds an activity.
		assertTrue((Boolean) Unity.call(activity, "isFullScreenSmallReady"));
		Unity.call(activity, "showFullScreenSmall");
		idle();
		assertTrue((Boolean) Unity.call(activity, "isFullScreenShowing"));
		assertTrue(activity.getPassedTime() < 5);
		ShadowLog.reset();
		// Closing notifies only while the view is up, which leads to
		// Platform.OnFullScreenClosed().
		Unity.call(activity, "closeFullScreenSmall");
		idle();
		assertFalse((Boolean) Unity.call(activity, "isFullScreenShowing"));
		assertEquals(Arrays.asList("Platform.OnFullScreenClosed()"), Unity.messages());
	}

	@Test
	public void featureViewShowsAtItsRectAndCloses() throws Exception {
		ViewGroup content = activity.findViewById(android.R.id.content);
		int children = content.getChildCount();
		Unity.call(activity, "showFeatureView", 0);
		idle();
		// The new view is appended to content, so it sits at the old child count. Platform places
		// it with the rect's left and top as margins and its width and height as size: 150, 400,
		// 500 by 80 for index 0.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(children).getLayoutParams();
		assertEquals(Arrays.asList(150, 400, 500, 80),
				Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
		Unity.call(activity, "closeFeatureView");
		idle();
		// Closing removes the view, restoring the original count.
		assertEquals(children, content.getChildCount());
	}

	@Test
	public void storePageOpensForRatingMoreGamesAndCrossPromotionLinks() throws Exception {
		String page = "details?id=" + activity.getPackageName();
		activity.rateGame();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertTrue(rate.getDataString().endsWith(page));
		// The rating intent is started with FLAG_ACTIVITY_NO_HISTORY.
		assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
		Unity.call(activity, "internalDirectToMarket");
		idle();
		assertEquals("market://" + page, shadowOf(activity).getNextStartedActivity().getDataString());
		Unity.call(activity, "showMoreGames");
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith(page));
		// A market link to another package carrying a referrer is redirected to this app's own
		// page.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.xs.pooltd&referrer=utm_source%3DFS_" + activity.getPackageName())));
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith(page));
		// Links that are not store links pass through unchanged.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/")));
		assertEquals("http://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
