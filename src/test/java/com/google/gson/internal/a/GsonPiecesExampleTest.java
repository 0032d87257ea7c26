/*
 * Checks that the reflective adapter writes a plain object's fields as one JSON object and reads
 * the same values back. The java.sql date and time fields go through the two factories registered
 * on the Gson context. The adapter is built straight from ReflectiveTypeAdapterFactory, with the
 * Gson instance passed to create as its context, instead of being asked of that instance.
 */
package com.google.gson.internal.a;

import static org.junit.Assert.assertEquals;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Date;
import java.sql.Time;
import java.util.Collections;

import org.junit.Test;

public class GsonPiecesExampleTest {
	static class Visit {
		String name;
		int guests;
		double bill;
		Date day;
		Time time;
	}

	@Test
	public void writesFieldsAsJsonAndReadsThemBack() throws Exception {
		// the reflective factory writes each field through TypeAdapterRuntimeTypeWrapper
		Gson context = new GsonBuilder().registerTypeAdapterFactory(SqlDateTypeAdapter.FACTORY)
				.registerTypeAdapterFactory(TimeTypeAdapter.FACTORY).create();
		TypeAdapter<Visit> adapter = new ReflectiveTypeAdapterFactory(
				new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList()),
				FieldNamingPolicy.IDENTITY, Excluder.DEFAULT).create(context, TypeToken.get(Visit.class));
		Visit visit = new Visit();
		visit.name = "Ann";
		visit.guests = 3;
		visit.bill = 42.5;
		visit.day = Date.valueOf("2014-03-05");
		visit.time = Time.valueOf("13:02:03");

		StringWriter json = new StringWriter();
		adapter.write(new JsonWriter(json), visit);
		// Fields come out in declaration order. The date is written as "MMM d, yyyy" text and the
		// time on a 12-hour clock with AM/PM, so 13:02:03 becomes "01:02:03 PM".
		assertEquals("{\"name\":\"Ann\",\"guests\":3,\"bill\":42.5,\"day\":\"Mar 5, 2014\",\"time\":\"01:02:03 PM\"}",
				json.toString());

		Visit back = adapter.read(new JsonReader(new StringReader(json.toString())));
		assertEquals("Ann", back.name);
		assertEquals(3, back.guests);
		// A delta of 0 is enough here, because 42.5 is exact in binary and its text form parses
		// back to the same double.
		assertEquals(42.5, back.bill, 0);
		// These compare equal because Date.valueOf gives midnight and Time.valueOf whole seconds,
		// and both survive the text round trip.
		assertEquals(visit.day, back.day);
		assertEquals(visit.time, back.time);
	}
}
