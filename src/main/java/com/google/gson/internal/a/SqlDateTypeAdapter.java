/*
 * Converts java.sql.Date to and from JSON strings in the pattern MMM d, yyyy, with JSON null for
 * null. FACTORY makes a new adapter, with its own format, on each create call for exactly
 * java.sql.Date.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapter for java.sql.Date.
 */
public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      // Matches the exact class only, so subclasses of java.sql.Date get null here and are left to
      // other factories.
      return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
    }
  };

  /**
   * Uses the default locale, so month names written under another locale may fail to parse.
   */
  private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

  /**
   * Synchronized because the one SimpleDateFormat holds mutable state and is shared by all calls.
   */
  @Override
  public synchronized Date read(JsonReader in) throws IOException {
    Date date;
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      date = null;
    } else {
      try {
        // parse reads from the start of the text, is lenient by default and ignores anything after
        // the date. The result is midnight of that day in the default time zone, so a time of day
        // is lost both ways.
        long utilDate = format.parse(in.nextString()).getTime();
        date = new Date(utilDate);
      } catch (ParseException e) {
        // Text that does not match surfaces as JsonSyntaxException, the exception Gson uses for
        // bad input.
        throw new JsonSyntaxException(e);
      }
    }
    return date;
  }

  @Override
  public synchronized void write(JsonWriter out, Date value) throws IOException {
    out.value(value == null ? null : format.format(value));
  }
}
