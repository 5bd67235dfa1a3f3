package com.galvoza.survivalandcreative.mastercraft;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * Calls the activity's methods by name, as the Unity scripts do, and reads the messages that
 * reached the engine.
 */
class Unity {
	static Object call(Object target, String name, Object... args) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** The messages sent since the last ShadowLog.reset(), as "Object.Method(arg)". */
	static List<String> messages() {
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			sent.add(item.msg.substring("UnitySendMessage ".length()));
		}
		return sent;
	}
}
