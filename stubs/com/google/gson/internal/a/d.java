// Stand-in for the obfuscated Gson build's annotation adapter lookup: only a(...), which i calls; makes the t or u class
// named by the field's a.b annotation.
package com.google.gson.internal.a;

import com.google.gson.t;
import com.google.gson.u;

final class d {
	static t<?> a(com.google.gson.internal.b constructors, com.google.gson.e context, com.google.gson.b.a<?> type,
			com.google.gson.a.b annotation) {
		Object adapter = constructors.a(com.google.gson.b.a.b(annotation.a())).a();
		return adapter instanceof u ? ((u) adapter).a(context, type) : (t<?>) adapter;
	}
}
