package com.google.gson.internal.a;

import static org.junit.Assert.assertEquals;

import com.google.gson.e;
import com.google.gson.t;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.sql.Date;
import java.sql.Time;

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
	@SuppressWarnings("unchecked")
	public void writesFieldsAsJsonAndReadsThemBack() throws Exception {
		// i for objects, j for java.sql.Date, k for java.sql.Time; i writes each field through l
		e context = new e(j.a, k.a, new i(new com.google.gson.internal.b(), Field::getName,
				new com.google.gson.internal.c()));
		t<Visit> adapter = (t<Visit>) context.a(com.google.gson.b.a.b(Visit.class));
		Visit visit = new Visit();
		visit.name = "Ann";
		visit.guests = 3;
		visit.bill = 42.5;
		visit.day = Date.valueOf("2014-03-05");
		visit.time = Time.valueOf("13:02:03");

		StringWriter json = new StringWriter();
		adapter.a(new com.google.gson.stream.c(json), visit);
		assertEquals("{\"name\":\"Ann\",\"guests\":3,\"bill\":42.5,\"day\":\"Mar 5, 2014\",\"time\":\"01:02:03 PM\"}",
				json.toString());

		Visit back = adapter.b(new com.google.gson.stream.a(new StringReader(json.toString())));
		assertEquals("Ann", back.name);
		assertEquals(3, back.guests);
		assertEquals(42.5, back.bill, 0);
		assertEquals(visit.day, back.day);
		assertEquals(visit.time, back.time);
	}
}
