// Stand-in for the obfuscated Gson build's context: only a(b.a), the adapter for a type, which the pieces call;
// primitives, their wrappers and String go to Gson's own TypeAdapters, other types to the given factories in order.
package com.google.gson;

import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

public final class e {
	private final Gson gson = new Gson();
	private final u[] factories;

	public e(u... factories) {
		this.factories = factories;
	}

	@SuppressWarnings("unchecked")
	public <T> t<T> a(com.google.gson.b.a<T> type) {
		Class<?> raw = type.a();
		if (Primitives.isPrimitive(raw) || Primitives.isWrapperType(raw) || raw == String.class) {
			final TypeAdapter<T> adapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(type.b()));
			return new t<T>() {
				@Override
				public void a(com.google.gson.stream.c out, T value) throws IOException {
					adapter.write(out, value);
				}

				@Override
				public T b(com.google.gson.stream.a in) throws IOException {
					return adapter.read(in);
				}
			};
		}
		for (u factory : factories) {
			t<T> adapter = factory.a(this, type);
			if (adapter != null) {
				return adapter;
			}
		}
		throw new IllegalArgumentException("no adapter for " + type.b());
	}
}
