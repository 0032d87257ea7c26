/*
 * Looks up texts in one ResourceBundle, loaded for the default locale when the class is first
 * used; an unknown key throws MissingResourceException.
 */
package com.garnemex.util;

import android.content.Context;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Texts from messages.properties next to this class; {0}, {1}... take the args.
 */
public class MessageResources {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.garnemex.util.messages");

	public static String getMessage(Context context, String key) {
		return bundle.getString(key);
	}

	public static String getMessage(Context context, String key, String[] args) {
		return MessageFormat.format(bundle.getString(key), (Object[]) args);
	}
}
