// Stand-in for the obfuscated Gson build's adapter factory: only a(e, b.a), which the pieces call; null means the type is not handled.
package com.google.gson;

public interface u {
	<T> t<T> a(e context, com.google.gson.b.a<T> type);
}
