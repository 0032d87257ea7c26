// Stand-in for the obfuscated Gson build's type adapter: only a(stream.c, T), which writes, and b(stream.a), which reads, as the pieces call them.
package com.google.gson;

import java.io.IOException;

public abstract class t<T> {
	public abstract void a(com.google.gson.stream.c out, T value) throws IOException;

	public abstract T b(com.google.gson.stream.a in) throws IOException;
}
