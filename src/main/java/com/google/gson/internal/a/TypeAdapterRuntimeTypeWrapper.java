/*
 * Wraps a field's adapter so that writes can use the value's actual class. read passes straight to
 * the delegate. write looks up the adapter for the runtime class through the Gson context and
 * picks between it and the delegate. ReflectiveTypeAdapterFactory makes one for each field write.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Allows serializing elements with their runtime type.
 */
final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {
  private final Gson context;
  private final TypeAdapter<T> delegate;
  /**
   * The declared type of the field, compared by identity with the runtime class.
   */
  private final Type type;

  TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate, Type type) {
    this.context = context;
    this.delegate = delegate;
    this.type = type;
  }

  @Override
  public T read(JsonReader in) throws IOException {
    // Reads always use the delegate, since no value exists yet to take a runtime type from.
    return delegate.read(in);
  }

  @Override
  public void write(JsonWriter out, T value) throws IOException {
    // a non-reflective adapter for the runtime type comes first, then a non-reflective
    // one for the declared type, then the reflective adapter for the runtime type
    TypeAdapter chosen = delegate;
    Type runtimeType = getRuntimeTypeIfMoreSpecific(type, value);
    // A value of exactly the declared class gives back the same Class object, so no second lookup
    // happens.
    if (runtimeType != type) {
      TypeAdapter runtimeTypeAdapter = context.getAdapter(TypeToken.get(runtimeType));
      if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
        // Example: a field declared Object that holds a String uses the String adapter rather than
        // the delegate; a field declared Animal that holds a Dog, both reflective, writes Dog's
        // fields.
        chosen = runtimeTypeAdapter;
      } else if (!(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
        chosen = delegate;
      } else {
        chosen = runtimeTypeAdapter;
      }
    }
    chosen.write(out, value);
  }

  /**
   * Finds a compatible runtime type if it is more specific
   */
  private Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
    // Only Object, a type variable or a plain Class is replaced; a parameterized type such as
    // List<String> is kept, and so is any type when value is null.
    return value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)
        ? value.getClass() : type;
  }
}
