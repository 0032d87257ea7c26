// Stand-in for the obfuscated Gson build's JSON writer: only the short names the pieces call; hands on to Gson's JsonWriter.
package com.google.gson.stream;

import java.io.IOException;
import java.io.Writer;

public class c extends JsonWriter {
	public c(Writer out) {
		super(out);
	}

	public void d() throws IOException {
		beginObject();
	}

	public void e() throws IOException {
		endObject();
	}

	public void a(String name) throws IOException {
		name(name);
	}

	public void b(String value) throws IOException {
		value(value);
	}

	public void f() throws IOException {
		nullValue();
	}
}
