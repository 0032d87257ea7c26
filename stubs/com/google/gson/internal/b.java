// Stand-in for the obfuscated Gson build's constructor lookup: only a(b.a), which i and internal.a.d call; hands on to
// Gson's ConstructorConstructor.
package com.google.gson.internal;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;

public final class b {
	private final ConstructorConstructor constructors = new ConstructorConstructor(Collections.emptyMap(), true,
			Collections.emptyList());

	@SuppressWarnings("unchecked")
	public <T> e<T> a(com.google.gson.b.a<T> type) {
		return constructors.get((TypeToken<T>) TypeToken.get(type.b()))::construct;
	}
}
