package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.t;
import com.google.gson.u;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class k extends t {
	public static final u a = new u() {
		@Override
		public <T> t<T> a(com.google.gson.e gson, com.google.gson.b.a<T> typeToken) {
			return typeToken.a() == Time.class ? (t<T>) new k() : null;
		}
	};

	/**
	 * 12-hour clock with an AM/PM marker and no date fields; a parsed value carries only the time
	 * of day, on the epoch day in the default time zone.
	 */
	private final DateFormat b = new SimpleDateFormat("hh:mm:ss a");

	@Override
	public void a(com.google.gson.stream.c out, Object value) throws IOException {
		a(out, (Time) value);
	}

	@Override
	public Object b(com.google.gson.stream.a in) throws IOException {
		return a(in);
	}

	/**
	 * Synchronized because reads and writes share one SimpleDateFormat.
	 */
	public synchronized Time a(com.google.gson.stream.a in) throws IOException {
		Time time;
		if (in.f() == JsonToken.NULL) {
			in.j();
			time = null;
		} else {
			try {
				Date date = b.parse(in.h());
				time = new Time(date.getTime());
			} catch (ParseException e) {
				throw new JsonSyntaxException(e);
			}
		}
		return time;
	}

	public synchronized void a(com.google.gson.stream.c out, Time value) throws IOException {
		out.b(value == null ? null : b.format(value));
	}

}
