// A plain stand-in for the Unity engine, which can't be had here: a View the activity shows, and
// a log line for each message sent to the engine's scripts.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	public static void UnitySendMessage(String obj, String method, String arg) {
		Log.i("Unity", "UnitySendMessage " + obj + "." + method + "(" + arg + ")");
	}

	public void pause() {
	}

	public void resume() {
	}

	public void quit() {
	}
}
