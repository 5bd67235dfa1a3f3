// A plain stand-in for the cross-promotion SDK and its time server, which can't be had here. The
// time server's answer is this machine's clock; the feature view and the small full screen are
// solid placeholder views.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {
	private static Activity activity;
	private static Handler handler;
	private static View featureView;
	private static View fullScreenSmall;

	private static Resources.GetServerTimeListener getServerTimeListener;
	/** Read by the billing stand-in when a purchase is paid. */
	public static Resources.InAppBillingStartConsumeListener inAppBillingStartConsumeListener;
	private static Resources.FullScreenTaskBeginListener fullScreenTaskBeginListener;
	private static Resources.GetFullScreenResultListener getFullScreenResultListener;
	private static Resources.FullScreenCloseListener fullScreenCloseListener;
	private static Resources.FullScreenClickListener fullScreenClickListener;
	private static Resources.AdmobFullCloseListener admobFullCloseListener;

	public static void onCreate(Activity act) {
		activity = act;
		handler = null;
		DGlobalPrefences.init(act);
	}

	public static Activity getActivity() {
		return activity;
	}

	/**
	 * Answers the registered listener with this machine's clock in seconds, later on the main
	 * looper, as a network answer would arrive.
	 */
	public static void getServerTime() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (getServerTimeListener != null) {
					getServerTimeListener.onServerTimeRecived(System.currentTimeMillis() / 1000);
				}
			}
		});
	}

	/**
	 * 5 shows the feature view at the Rect in obj, 6 removes it; 9 and 17 show the small full
	 * screen, 16 closes it.
	 */
	public static Handler getHandler(Activity act) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 5:
						remove(featureView);
						featureView = show((Rect) msg.obj, Color.rgb(0xE0, 0x8A, 0x1E));
						break;
					case 6:
						remove(featureView);
						featureView = null;
						break;
					case 9:
					case 17:
						remove(fullScreenSmall);
						fullScreenSmall = show(null, Color.rgb(0x5A, 0x2D, 0x82));
						if (fullScreenTaskBeginListener != null) {
							fullScreenTaskBeginListener.onFullScreenTaskBegined();
						}
						break;
					case 16:
						if (fullScreenSmall != null) {
							remove(fullScreenSmall);
							fullScreenSmall = null;
							if (fullScreenCloseListener != null) {
								fullScreenCloseListener.onFullSCreenClosed();
							}
						}
						break;
					}
				}
			};
		}
		return handler;
	}

	/** A solid view at rect, or over the whole screen when rect is null. */
	private static View show(Rect rect, int color) {
		View view = new View(activity);
		view.setBackgroundColor(color);
		FrameLayout.LayoutParams params;
		if (rect == null) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			params = new FrameLayout.LayoutParams(rect.width(), rect.height());
			params.leftMargin = rect.left;
			params.topMargin = rect.top;
		}
		activity.addContentView(view, params);
		return view;
	}

	private static void remove(View view) {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public static boolean isFullScreenSmallShowing() {
		return fullScreenSmall != null;
	}

	public static boolean isFullScreenSmallIsReady() {
		return activity != null;
	}

	public static void onDestroy() {
		activity = null;
		handler = null;
		featureView = null;
		fullScreenSmall = null;
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
		getServerTimeListener = listener;
	}

	public static void setInAppBillingStartConsumeListener(
			Resources.InAppBillingStartConsumeListener listener) {
		inAppBillingStartConsumeListener = listener;
	}

	public static void setFullScreenTaskBeginListener(
			Resources.FullScreenTaskBeginListener listener) {
		fullScreenTaskBeginListener = listener;
	}

	public static void setGetFullScreenResultListener(
			Resources.GetFullScreenResultListener listener) {
		getFullScreenResultListener = listener;
	}

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
		fullScreenCloseListener = listener;
	}

	public static void setFullScreenClickListener(Resources.FullScreenClickListener listener) {
		fullScreenClickListener = listener;
	}

	public static void setAdmobFullCloseListener(Resources.AdmobFullCloseListener listener) {
		admobFullCloseListener = listener;
	}
}
