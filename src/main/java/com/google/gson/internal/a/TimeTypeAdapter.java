/*
 * Converts java.sql.Time to and from JSON strings such as 01:30:00 PM, with JSON null for null;
 * FACTORY returns a new adapter only for exactly java.sql.Time.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeTypeAdapter extends TypeAdapter<Time> {
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
			return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new TimeTypeAdapter() : null;
		}
	};

	/**
	 * 12-hour clock with an AM/PM marker and no date fields; a parsed value carries only the time
	 * of day, on the epoch day in the default time zone.
	 */
	private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

	/**
	 * Synchronized because reads and writes share one SimpleDateFormat.
	 */
	@Override
	public synchronized Time read(JsonReader in) throws IOException {
		Time time;
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			time = null;
		} else {
			try {
				// Example: 01:30:00 PM parses to 13:30 on the epoch day, and writing it gives
				// 01:30:00 PM back, since the pattern has only time fields. The AM/PM marker
				// follows the default locale.
				Date date = format.parse(in.nextString());
				time = new Time(date.getTime());
			} catch (ParseException e) {
				// Text that cannot be parsed becomes JsonSyntaxException.
				throw new JsonSyntaxException(e);
			}
		}
		return time;
	}

	@Override
	public synchronized void write(JsonWriter out, Time value) throws IOException {
		out.value(value == null ? null : format.format(value));
	}

}
