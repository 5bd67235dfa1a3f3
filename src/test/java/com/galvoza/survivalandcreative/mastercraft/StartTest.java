/*
 * Robolectric tests of MainActivity's start. They check the loading overlay, the storage
 * permission request, the first messages to Unity, the permission answer stored in
 * SharedPreferences, hiding the overlay and the internal data path.
 */
package com.galvoza.survivalandcreative.mastercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void startShowsOverlayAsksPermissionAndTellsUnity() {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
		// Request code 1 is the one whose answers get stored. An answer under code 2 is ignored at
		// 487.
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertTrue(Unity.messages().contains("Platform.OnAndroidCreate()"));
		// Empty preferences give 0 days already logged in.
		assertTrue(Unity.messages().contains("Platform.SetAlreadyLoginDays(0)"));
	}

	@Test
	public void permissionAnswerIsStoredForItsCodeOnly() {
		// The same file DGlobalPrefences writes.
		SharedPreferences prefs = activity.getSharedPreferences("DGlobalPrefences", Context.MODE_PRIVATE);
		String[] permissions = { android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
		int[] granted = { PackageManager.PERMISSION_GRANTED };
		activity.onRequestPermissionsResult(1, permissions, granted);
		assertTrue(prefs.getBoolean("permission_WRITE_EXTERNAL_STORAGE", false));
		activity.onRequestPermissionsResult(1, permissions, new int[] { PackageManager.PERMISSION_DENIED });
		// A denial overwrites the stored grant. Reading with a default of true shows that false
		// was actually written.
		assertFalse(prefs.getBoolean("permission_WRITE_EXTERNAL_STORAGE", true));
		activity.onRequestPermissionsResult(1, permissions, granted);
		// An answer with no entries counts as a denial and overwrites the grant from 484.
		activity.onRequestPermissionsResult(1, new String[0], new int[0]);
		assertFalse(prefs.getBoolean("permission_WRITE_EXTERNAL_STORAGE", true));
		activity.onRequestPermissionsResult(2, permissions, granted);
		assertFalse(prefs.getBoolean("permission_WRITE_EXTERNAL_STORAGE", true));
	}

	@Test
	public void internalHideFakeLoadingHidesTheOverlay() throws Exception {
		Unity.call(activity, "internalHideFakeLoading");
		// Hiding is posted to the main looper, so idle before checking that the overlay is gone.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void internalDataPathIsTheFilesFolder() throws Exception {
		assertEquals(activity.getFilesDir().getAbsolutePath(), Unity.call(activity, "getInternalDataPath"));
	}
}
