package com.google.gson.internal.a;

import com.google.gson.t;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Allows serializing elements with their runtime type.
 */
final class l<T> extends t<T> {
  private final com.google.gson.e a_4;
  private final t<T> b;
  private final Type c;

  l(com.google.gson.e context, t<T> delegate, Type type) {
    a_4 = context;
    b = delegate;
    c = type;
  }

  @Override
  public T b(com.google.gson.stream.a in) throws IOException {
    // Reads always use the delegate, since no value exists yet to take a runtime type from.
    return b.b(in);
  }

  @Override
  public void a(com.google.gson.stream.c out, T value) throws IOException {
    // a non-reflective adapter for the runtime type comes first, then a non-reflective
    // one for the declared type, then the reflective adapter for the runtime type
    t chosen = b;
    Type runtimeType = a(c, value);
    if (runtimeType != c) {
      t runtimeTypeAdapter = a_4.a(com.google.gson.b.a.b(runtimeType));
      if (!(runtimeTypeAdapter instanceof i.a)) {
        chosen = runtimeTypeAdapter;
      } else if (!(b instanceof i.a)) {
        chosen = b;
      } else {
        chosen = runtimeTypeAdapter;
      }
    }
    chosen.a(out, value);
  }

  /**
   * Finds a compatible runtime type if it is more specific
   */
  private Type a(Type type, Object value) {
    // Only Object, a type variable or a plain Class is replaced; a parameterized type such as
    // List<String> is kept, and so is any type when value is null.
    return value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)
        ? value.getClass() : type;
  }
}
