// Stand-in for the Gson build's field annotation lookup: only getTypeAdapter(...), which ReflectiveTypeAdapterFactory
// calls (Gson 2.11.0 keeps its own form of it package-private); makes the TypeAdapter or TypeAdapterFactory class named
// by the field's JsonAdapter annotation.
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

final class JsonAdapterAnnotationTypeAdapterFactory {
	static TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructors, Gson context, TypeToken<?> type,
			JsonAdapter annotation) {
		Object adapter = constructors.get(TypeToken.get(annotation.value())).construct();
		// Gson also accepts JsonSerializer and JsonDeserializer classes and honours nullSafe; here
		// any other class fails the cast and nullSafe is ignored.
		return adapter instanceof TypeAdapterFactory ? ((TypeAdapterFactory) adapter).create(context, type)
				: (TypeAdapter<?>) adapter;
	}
}
