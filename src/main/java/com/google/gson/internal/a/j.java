package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.t;
import com.google.gson.u;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapter for java.sql.Date.
 */
public final class j extends t {
  public static final u a = new u() {
    @Override
    public <T> t<T> a(com.google.gson.e gson, com.google.gson.b.a<T> typeToken) {
      // Matches the exact class only, so subclasses of java.sql.Date get null here and are left to
      // other factories.
      return typeToken.a() == Date.class ? (t<T>) new j() : null;
    }
  };

  /**
   * Uses the default locale, so month names written under another locale may fail to parse.
   */
  private final DateFormat b = new SimpleDateFormat("MMM d, yyyy");

  @Override
  public void a(com.google.gson.stream.c out, Object value) throws IOException {
    a(out, (Date) value);
  }

  @Override
  public Object b(com.google.gson.stream.a in) throws IOException {
    return a(in);
  }

  /**
   * Synchronized because the one SimpleDateFormat holds mutable state and is shared by all calls.
   */
  public synchronized Date a(com.google.gson.stream.a in) throws IOException {
    Date date;
    if (in.f() == JsonToken.NULL) {
      in.j();
      date = null;
    } else {
      try {
        long utilDate = b.parse(in.h()).getTime();
        date = new Date(utilDate);
      } catch (ParseException e) {
        throw new JsonSyntaxException(e);
      }
    }
    return date;
  }

  public synchronized void a(com.google.gson.stream.c out, Date value) throws IOException {
    out.b(value == null ? null : b.format(value));
  }
}
