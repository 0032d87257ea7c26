// Stand-in for the obfuscated Gson build's field adapter annotation: a() names the t or u class that internal.a.d builds.
package com.google.gson.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b {
	Class<?> a();
}
