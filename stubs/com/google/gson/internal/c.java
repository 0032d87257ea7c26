// Stand-in for the obfuscated Gson build's excluder: only a(Class, boolean) and a(Field, boolean), which i calls; hands
// on to Gson's default Excluder (static and transient fields are left out).
package com.google.gson.internal;

import java.lang.reflect.Field;

public final class c {
	public boolean a(Class<?> type, boolean serialize) {
		return Excluder.DEFAULT.excludeClass(type, serialize);
	}

	public boolean a(Field field, boolean serialize) {
		return Excluder.DEFAULT.excludeField(field, serialize);
	}
}
