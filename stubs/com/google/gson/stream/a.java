// Stand-in for the obfuscated Gson build's JSON reader: only the short names the pieces call; hands on to Gson's JsonReader.
package com.google.gson.stream;

import java.io.IOException;
import java.io.Reader;

public class a extends JsonReader {
	public a(Reader in) {
		super(in);
	}

	public JsonToken f() throws IOException {
		return peek();
	}

	public void j() throws IOException {
		nextNull();
	}

	public void c() throws IOException {
		beginObject();
	}

	public void d() throws IOException {
		endObject();
	}

	public boolean e() throws IOException {
		return hasNext();
	}

	public String g() throws IOException {
		return nextName();
	}

	public String h() throws IOException {
		return nextString();
	}

	public void n() throws IOException {
		skipValue();
	}
}
