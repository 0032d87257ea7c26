// Stand-in for the obfuscated Gson build's object constructor: only a(), which makes an instance, as i calls it.
package com.google.gson.internal;

public interface e<T> {
	T a();
}
