// Stand-in for the obfuscated Gson build's type token: only a() (raw type), b() (type) and static b(Type), which the
// pieces call; hands on to Gson's TypeToken.
package com.google.gson.b;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class a<T> {
	private final TypeToken<T> token;

	private a(TypeToken<T> token) {
		this.token = token;
	}

	public Class<? super T> a() {
		return token.getRawType();
	}

	public Type b() {
		return token.getType();
	}

	public static a<?> b(Type type) {
		return new a<>(TypeToken.get(type));
	}
}
