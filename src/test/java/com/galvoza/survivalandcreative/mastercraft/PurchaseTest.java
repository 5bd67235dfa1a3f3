/*
 * Robolectric tests of the purchase path. An index goes through Store's billing handler to the
 * matching goods entry, whose success sends Unity a message naming the product type. Only messages
 * containing PurchaseSuccess are compared. Store treats every purchase as unpaid unless setPaid is
 * called.
 */
package com.galvoza.survivalandcreative.mastercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.util.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	private List<String> purchaseMessages() {
		List<String> sent = new ArrayList<>();
		for (String message : Unity.messages()) {
			if (message.contains("PurchaseSuccess")) {
				sent.add(message);
			}
		}
		return sent;
	}

	@Test
	public void paidPurchaseSendsItsTypeAndIndexWithinIt() throws Exception {
		activity.store.setPaid(true);
		// Index 0 is the first coin pack, 6 the first gem pack and 12 the bundle, which is
		// reported as 1. Indexes -1 and 13 fall outside the 13 SKUs and send nothing.
		for (int i : new int[] { 0, 6, 12, -1, 13 }) {
			Unity.call(activity, "purchase", i);
		}
		// Purchase results are posted to the main looper, so idle before reading them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Platform.OnCoinPurchaseSuccess(0)", "Platform.OnGemPurchaseSuccess(0)",
				"Platform.OnBundlePurchaseSuccess(1)"), purchaseMessages());
	}

	@Test
	public void unpaidPurchaseSendsNothing() throws Exception {
		Unity.call(activity, "purchase", 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(purchaseMessages().isEmpty());
	}

	@Test
	public void consumeWithAPartMissingOnlyLogs() {
		// Passing a null helper makes the consume step log one DoodleStore line and send no
		// success.
		Platform.inAppBillingStartConsumeListener.onInAppBillingStartConsume(null, new Purchase("coin_pack_0"),
				purchase -> activity.goodsArray[0].onPurchaseSuccess(purchase));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(purchaseMessages().isEmpty());
		assertEquals(1, ShadowLog.getLogsForTag("DoodleStore").size());
	}
}
