/*
 * Serializes plain objects by reflection. create walks the requested class and its superclasses
 * once, turning every field the Excluder lets through into a BoundField keyed by its JSON name.
 * The Adapter then uses that map to build an instance through the ObjectConstructor and fill
 * fields by name on read, or to write fields in map order. A field's JSON name comes from
 * SerializedName or the naming policy, and its adapter from a JsonAdapter annotation or the Gson
 * context. Writes pass through TypeAdapterRuntimeTypeWrapper so the value's own class can choose
 * the adapter.
 */
package com.google.gson.internal.a;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type adapter factory that reflects over the fields of a class.
 */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
  /**
   * Supplies the ObjectConstructor that makes each instance, and is also passed on when building
   * adapters named by JsonAdapter.
   */
  private final ConstructorConstructor constructorConstructor;
  private final FieldNamingStrategy fieldNamingPolicy;
  /**
   * Decides, for each field and each direction, whether that field takes part.
   */
  private final Excluder excluder;

  public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
      FieldNamingStrategy fieldNamingPolicy, Excluder excluder) {
    this.constructorConstructor = constructorConstructor;
    this.fieldNamingPolicy = fieldNamingPolicy;
    this.excluder = excluder;
  }

  public boolean includeField(Field f, boolean serialize) {
    return includeField(f, serialize, excluder);
  }

  /**
   * A field takes part in a direction only when neither its declared type nor the field itself is
   * excluded for that direction.
   */
  static boolean includeField(Field f, boolean serialize, Excluder excluder) {
    return !excluder.excludeClass(f.getType(), serialize) && !excluder.excludeField(f, serialize);
  }

  private String getFieldName(Field f) {
    return getFieldName(fieldNamingPolicy, f);
  }

  // the annotated name wins over the naming policy
  static String getFieldName(FieldNamingStrategy fieldNamingPolicy, Field f) {
    SerializedName serializedName = f.getAnnotation(SerializedName.class);
    // Example: @SerializedName("user_id") on userId gives user_id, whatever the policy would have
    // made of userId.
    return serializedName == null ? fieldNamingPolicy.translateName(f) : serializedName.value();
  }

  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Adapter<T> adapter = null;
    Class<? super T> raw = type.getRawType();
    // primitives are left to other factories
    if (Object.class.isAssignableFrom(raw)) {
      ObjectConstructor<T> constructor = constructorConstructor.get(type);
      // The bound fields are computed here, so the reflection work is done once per create call
      // and reused for every object the adapter reads or writes.
      adapter = new Adapter<>(constructor, getBoundFields(gson, type, raw));
    }
    // Null tells the caller this factory does not handle the type, as for int.class.
    return adapter;
  }

  private BoundField createBoundField(Gson context, Field field, String name, TypeToken<?> fieldType,
      boolean serialize, boolean deserialize) {
    // Computed once per bound field so the read path can tell whether a JSON null may be assigned.
    boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
    // The serialize and deserialize flags are only stored; Adapter.read checks deserialized and
    // writeField checks serialized before read or write is used.
    return new BoundField(name, serialize, deserialize) {
      // Resolved once, when the bound field is created, not on every read or write.
      final TypeAdapter<?> typeAdapter = getFieldAdapter(context, field, fieldType);

      @Override
      void write(JsonWriter writer, Object value) throws IOException, IllegalAccessException {
        // Reads through the accessibility set in getBoundFields; an IllegalAccessException goes up
        // to Adapter.write.
        Object fieldValue = field.get(value);
        // Wrapping lets the value's runtime class choose the adapter on writes, so a value held in
        // a field declared Object is written by its own class's adapter.
        TypeAdapter wrapper = new TypeAdapterRuntimeTypeWrapper<>(context, typeAdapter, fieldType.getType());
        // A new wrapper is made on every write and keeps nothing between calls.
        wrapper.write(writer, fieldValue);
      }

      @Override
      void read(JsonReader reader, Object value) throws IOException, IllegalAccessException {
        // The field's adapter consumes the whole value, a JSON null included, so afterwards the
        // reader stands at the next name either way.
        Object fieldValue = typeAdapter.read(reader);
        // a null is not assigned to a primitive field
        if (fieldValue != null || !isPrimitive) {
          // For a reference field a JSON null is assigned too, replacing the value set at
          // construction; a primitive field keeps that value.
          field.set(value, fieldValue);
        }
      }

      @Override
      public boolean writeField(Object value) throws IOException, IllegalAccessException {
        boolean shouldWrite = false;
        // a field excluded from serialization is never read here
        if (serialized) {
          // A null field value still returns true, so its name is written and the null is handed
          // to the field's adapter.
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
  private TypeAdapter<?> getFieldAdapter(Gson gson, Field field, TypeToken<?> fieldType) {
    JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
    if (annotation != null) {
      TypeAdapter<?> adapter = JsonAdapterAnnotationTypeAdapterFactory.getTypeAdapter(constructorConstructor, gson,
          fieldType, annotation);
      if (adapter != null) {
        return adapter;
      }
    }
    return gson.getAdapter(fieldType);
  }

  /**
   * Keys are JSON names in insertion order: the class's own fields first, then each superclass up
   * to Object. An interface yields an empty map.
   */
  private Map<String, BoundField> getBoundFields(Gson context, TypeToken<?> type, Class<?> raw) {
    // An interface yields no fields, so its Adapter writes an empty object and skips every name on
    // read.
    Map<String, BoundField> result = new LinkedHashMap<>();
    if (!raw.isInterface()) {
      Type declaredType = type.getType();
      // walk up the class hierarchy, resolving each superclass against the declared type
      for (; raw != Object.class; raw = type.getRawType()) {
        // getDeclaredFields includes private fields but not inherited ones, and returns them in no
        // particular order, so the key order within one class follows what reflection gives.
        Field[] fields = raw.getDeclaredFields();
        for (Field field : fields) {
          // Both flags are kept in the BoundField, so a field can be written but not read, or the
          // reverse.
          boolean serialize = includeField(field, true);
          boolean deserialize = includeField(field, false);
          if (serialize || deserialize) {
            // Only included fields are opened, so private ones can be read and written.
            field.setAccessible(true);
            // Resolves type variables against the type being walked, e.g. a field T in Box<T>
            // reached through Box<String> becomes String.
            Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
            BoundField boundField = createBoundField(context, field, getFieldName(field), TypeToken.get(fieldType),
                serialize, deserialize);
            BoundField previous = result.put(boundField.name, boundField);
            // Two fields mapping to one JSON name are rejected, e.g. a subclass field and a
            // superclass field both named id, or a field renamed onto another field's name.
            if (previous != null) {
              // The message names the type that was requested, not the class in which the clash
              // was found.
              throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named "
                  + previous.name);
            }
          }
        }
        // Moves to the superclass with its type arguments resolved. For class A extends
        // Box<Integer>, the next type is Box<Integer>, and the loop's update then takes its raw
        // class Box.
        type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
      }
    }
    return result;
  }

  /**
   * Creates the instance before reading any field, then fills bound fields by JSON name. Fields
   * are written in map order.
   */
  public static final class Adapter<T> extends TypeAdapter<T> {
    private final ObjectConstructor<T> constructor;
    private final Map<String, BoundField> boundFields;

    private Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
      this.constructor = constructor;
      this.boundFields = boundFields;
    }

    @Override
    public T read(JsonReader in) throws IOException {
      Object instance;
      // A JSON null yields null without building an instance.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        instance = null;
      } else {
        // The instance exists before beginObject, so a token that is not an object, such as a
        // string, still runs the constructor; beginObject's IllegalStateException is then rethrown
        // as JsonSyntaxException.
        instance = constructor.construct();
        try {
          in.beginObject();
          while (in.hasNext()) {
            String name = in.nextName();
            // Names with no bound field, or whose field is not deserialized, go to in.skipValue()
            // instead of an assignment.
            BoundField field = boundFields.get(name);
            if (field != null && field.deserialized) {
              // A name that appears twice is read twice, and the later value stays in the field.
              field.read(in, instance);
              continue;
            }
            in.skipValue();
          }
        } catch (IllegalStateException e) {
          throw new JsonSyntaxException(e);
        } catch (IllegalAccessException e) {
          // Every bound field was made accessible in getBoundFields, so this case is treated as
          // impossible.
          throw new AssertionError(e);
        }
        in.endObject();
      }
      return (T) instance;
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        out.beginObject();
        try {
          for (BoundField boundField : boundFields.values()) {
            // Fields are visited in map order, the class's own before its superclasses', and
            // writeField drops those not serialized.
            if (boundField.writeField(value)) {
              out.name(boundField.name);
              boundField.write(out, value);
            }
          }
        } catch (IllegalAccessException e) {
          throw new AssertionError();
        }
        out.endObject();
      }
    }
  }

  abstract static class BoundField {
    /**
     * The JSON name, used both as the map key and as the key written out.
     */
    final String name;
    final boolean serialized;
    final boolean deserialized;

    protected BoundField(String name, boolean serialized, boolean deserialized) {
      this.name = name;
      this.serialized = serialized;
      this.deserialized = deserialized;
    }

    abstract void read(JsonReader reader, Object value) throws IOException, IllegalAccessException;

    abstract void write(JsonWriter writer, Object value) throws IOException, IllegalAccessException;

    abstract boolean writeField(Object value) throws IOException, IllegalAccessException;
  }
}
