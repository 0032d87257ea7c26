// Stand-in for the obfuscated Gson build's primitives check: only a(Type), which i calls; hands on to Gson's Primitives.
package com.google.gson.internal;

import java.lang.reflect.Type;

public final class f {
	public static boolean a(Type type) {
		return Primitives.isPrimitive(type);
	}
}
