/*
 * Drives KeyboardController in a Robolectric activity by calling onKey directly, without touching
 * the keyboard view, and checks what each key does to the focused field. The controller is given
 * view ids (1 and 2 for the fields, 3 for the keyboard) instead of the views. Both fields are
 * attached before any key is sent.
 */
package com.garnemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardControllerExampleTest {
	@Test
	public void keysEditTheFocusedField() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText amount = new EditText(activity);
		EditText number = new EditText(activity);
		KeyboardView keyboard = new KeyboardView(activity, null);
		amount.setId(1);
		number.setId(2);
		keyboard.setId(3);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(amount);
		layout.addView(number);
		layout.addView(keyboard);
		activity.setContentView(layout);

		// the platform's numeric keypad XML serves as the keyboard definition
		int keys = activity.getResources().getIdentifier("password_kbd_numeric", "xml", "android");
		KeyboardController controller = new KeyboardController(activity, 3, keys);
		controller.attachToEditText(1);
		controller.attachToEditText(2);
		amount.requestFocus();
		amount.setText("12");
		// The caret sits between 1 and 2, so the typed '7' goes in there and the text becomes
		// "172".
		amount.setSelection(1);

		controller.onKey('7', null);
		assertEquals("172", amount.getText().toString());
		// Backspace removes the 7 just typed, the character before the caret, so the text is "12"
		// again.
		controller.onKey(KeyboardController.BACKSPACE_KEY, null);
		assertEquals("12", amount.getText().toString());
		controller.onKey(KeyboardController.CLEAR_KEY, null);
		assertEquals("", amount.getText().toString());
		// Next moves focus to the field attached after this one and leaves the keyboard shown;
		// only Close hides it.
		controller.onKey(KeyboardController.NEXT_KEY, null);
		assertTrue(number.hasFocus());
		assertTrue(controller.isShowing());
		controller.onKey(KeyboardController.CLOSE_KEY, null);
		assertFalse(controller.isShowing());
	}
}
