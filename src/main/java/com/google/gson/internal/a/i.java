package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonToken;
import com.google.gson.t;
import com.google.gson.u;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type adapter factory that reflects over the fields of a class.
 */
public final class i implements u {
  private final com.google.gson.internal.b a_4;
  private final com.google.gson.d b;
  private final com.google.gson.internal.c c;

  public i(com.google.gson.internal.b constructorConstructor, com.google.gson.d fieldNamingPolicy,
      com.google.gson.internal.c excluder) {
    a_4 = constructorConstructor;
    b = fieldNamingPolicy;
    c = excluder;
  }

  public boolean a(Field f, boolean serialize) {
    return a(f, serialize, c);
  }

  /**
   * A field takes part in a direction only when neither its declared type nor the field itself is
   * excluded for that direction.
   */
  static boolean a(Field f, boolean serialize, com.google.gson.internal.c excluder) {
    return !excluder.a(f.getType(), serialize) && !excluder.a(f, serialize);
  }

  private String a(Field f) {
    return a(b, f);
  }

  // the annotated name wins over the naming policy
  static String a(com.google.gson.d fieldNamingPolicy, Field f) {
    com.google.gson.a.c serializedName = f.getAnnotation(com.google.gson.a.c.class);
    return serializedName == null ? fieldNamingPolicy.a(f) : serializedName.a();
  }

  @Override
  public <T> t<T> a(com.google.gson.e gson, com.google.gson.b.a<T> type) {
    a<T> adapter = null;
    Class<Object> objectClass = Object.class;
    Class<? super T> raw = type.a();
    // primitives are left to other factories
    if (objectClass.isAssignableFrom(raw)) {
      com.google.gson.internal.e<T> constructor = a_4.a(type);
      adapter = new a<>(constructor, a(gson, type, raw));
    }
    // Null tells the caller this factory does not handle the type, as for int.class.
    return adapter;
  }

  private b a(com.google.gson.e context, Field field, String name, com.google.gson.b.a<?> fieldType,
      boolean serialize, boolean deserialize) {
    // Computed once per bound field so the read path can tell whether a JSON null may be assigned.
    boolean isPrimitive = com.google.gson.internal.f.a((Type) fieldType.a());
    return new b(name, serialize, deserialize) {
      // Resolved once, when the bound field is created, not on every read or write.
      final t<?> a = i.this.a(context, field, fieldType);

      @Override
      void a(com.google.gson.stream.c writer, Object value) throws IOException, IllegalAccessException {
        Object fieldValue = field.get(value);
        // Wrapping lets the value's runtime class choose the adapter on writes, so a value held in
        // a field declared Object is written by its own class's adapter.
        t wrapper = new l<>(context, a, fieldType.b());
        wrapper.a(writer, fieldValue);
      }

      @Override
      void a(com.google.gson.stream.a reader, Object value) throws IOException, IllegalAccessException {
        Object fieldValue = a.b(reader);
        // a null is not assigned to a primitive field
        if (fieldValue != null || !isPrimitive) {
          // For a reference field a JSON null is assigned too, replacing the value set at
          // construction; a primitive field keeps that value.
          field.set(value, fieldValue);
        }
      }

      @Override
      public boolean a(Object value) throws IOException, IllegalAccessException {
        boolean shouldWrite = false;
        // h is the serialize flag, so a field excluded from serialization is never read here.
        if (h) {
          Object fieldValue = field.get(value);
          // a field that refers back to its owner is skipped
          if (fieldValue != value) {
            shouldWrite = true;
          }
        }
        return shouldWrite;
      }
    };
  }

  /**
   * An adapter built from the field's annotation takes precedence; with no annotation, or when
   * that lookup returns null, the context's adapter for the field type is used.
   */
  private t<?> a(com.google.gson.e gson, Field field, com.google.gson.b.a<?> fieldType) {
    com.google.gson.a.b annotation = field.getAnnotation(com.google.gson.a.b.class);
    t adapter;
    if (annotation != null) {
      adapter = d.a(a_4, gson, fieldType, annotation);
      if (adapter != null) {
        return adapter;
      }
    }
    adapter = gson.a(fieldType);
    return adapter;
  }

  /**
   * Keys are JSON names in insertion order: the class's own fields first, then each superclass up
   * to Object. An interface yields an empty map.
   */
  private Map<String, b> a(com.google.gson.e context, com.google.gson.b.a<?> type, Class<?> raw) {
    Map<String, b> result = new LinkedHashMap<>();
    if (!raw.isInterface()) {
      Type declaredType = type.b();
      // walk up the class hierarchy, resolving each superclass against the declared type
      for (; raw != Object.class; raw = type.a()) {
        Field[] fields = raw.getDeclaredFields();
        for (Field field : fields) {
          boolean serialize = a(field, true);
          boolean deserialize = a(field, false);
          if (serialize || deserialize) {
            // Only included fields are opened, so private ones can be read and written.
            field.setAccessible(true);
            // Resolves type variables against the type being walked, e.g. a field T in Box<T>
            // reached through Box<String> becomes String.
            Type fieldType = $Gson$Types.resolve(type.b(), raw, field.getGenericType());
            b boundField = a(context, field, a(field), com.google.gson.b.a.b(fieldType), serialize,
                deserialize);
            b previous = result.put(boundField.g, boundField);
            // Two fields mapping to one JSON name are rejected, e.g. a subclass field and a
            // superclass field both named id, or a field renamed onto another field's name.
            if (previous != null) {
              throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named "
                  + previous.g);
            }
          }
        }
        type = com.google.gson.b.a.b($Gson$Types.resolve(type.b(), raw, raw.getGenericSuperclass()));
      }
    }
    return result;
  }

  /**
   * Creates the instance before reading any field, then fills bound fields by JSON name. Fields
   * are written in map order.
   */
  public static final class a<T> extends t<T> {
    private final com.google.gson.internal.e<T> a;
    private final Map<String, b> b;

    private a(com.google.gson.internal.e<T> constructor, Map<String, b> boundFields) {
      a = constructor;
      b = boundFields;
    }

    @Override
    public T b(com.google.gson.stream.a in) throws IOException {
      Object instance;
      if (in.f() == JsonToken.NULL) {
        in.j();
        instance = null;
      } else {
        instance = a.a();
        try {
          in.c();
          while (in.e()) {
            String name = in.g();
            // Names with no bound field, or whose field is not deserialized, go to in.n() instead
            // of an assignment.
            b field = b.get(name);
            if (field != null && field.i_2) {
              field.a(in, instance);
              continue;
            }
            in.n();
          }
        } catch (IllegalStateException e) {
          throw new JsonSyntaxException(e);
        } catch (IllegalAccessException e) {
          throw new AssertionError(e);
        }
        in.d();
      }
      return (T) instance;
    }

    @Override
    public void a(com.google.gson.stream.c out, T value) throws IOException {
      if (value == null) {
        out.f();
      } else {
        out.d();
        try {
          for (b boundField : b.values()) {
            if (boundField.a(value)) {
              out.a(boundField.g);
              boundField.a(out, value);
            }
          }
        } catch (IllegalAccessException e) {
          throw new AssertionError();
        }
        out.e();
      }
    }
  }

  /**
   * g is the JSON name, h the serialize flag, i_2 the deserialize flag.
   */
  abstract static class b {
    final String g;
    final boolean h;
    final boolean i_2;

    protected b(String name, boolean serialized, boolean deserialized) {
      g = name;
      h = serialized;
      i_2 = deserialized;
    }

    abstract void a(com.google.gson.stream.a reader, Object value) throws IOException, IllegalAccessException;

    abstract void a(com.google.gson.stream.c writer, Object value) throws IOException, IllegalAccessException;

    abstract boolean a(Object value) throws IOException, IllegalAccessException;
  }
}
