// Stand-in for the obfuscated Gson build's field naming: only a(Field), which i calls; the caller gives the rule, e.g. Field::getName.
package com.google.gson;

import java.lang.reflect.Field;

public interface d {
	String a(Field field);
}
