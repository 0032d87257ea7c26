package com.garnemex.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardController implements KeyboardView.OnKeyboardActionListener {
	/**
	 * These four codes are caught in onKey before character insertion, so the characters with
	 * these code values can never be typed.
	 */
	public static final int CLEAR_KEY = 10000; // 'clear all' key
	public static final int BACKSPACE_KEY = 10001; // 'backspace' key
	public static final int CLOSE_KEY = 10002; // 'hide keyboard' key
	public static final int NEXT_KEY = 10003; // 'focus on next edit text'
												// key

	private Activity activity;
	private KeyboardView keyboardView;

	/** Initialize */
	public KeyboardController(Activity activity, int keyboardViewId, int keyboardXmlFileId) {
		this.activity = activity;

		keyboardView = (KeyboardView) activity.findViewById(keyboardViewId);
		keyboardView.setKeyboard(new Keyboard(activity, keyboardXmlFileId));
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(this);

		// Keep the system onscreen keyboard hidden so it does not show
		// on application load
		this.activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/** Returns whether the custom keyboard is visible. */
	public boolean isShowing() {
		return keyboardView.getVisibility() == View.VISIBLE;
	}

	/** Make the custom keyboard appear. */
	public void showKeyboard(View editText) {
		keyboardView.setVisibility(View.VISIBLE);
		keyboardView.setEnabled(true);
		// With a null view the system keyboard is not asked to hide.
		if (editText != null) {
			// disable onscreen keyboard when new view takes focus
			((InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/** Make the custom keyboard disappear. */
	public void hideKeyboard() {
		keyboardView.setVisibility(View.GONE);
		keyboardView.setEnabled(false);
	}

	/** Attach this keyboard to an EditText. */
	public void attachToEditText(int editTextId) {
		// register EditText with OnFocusChangeListener & OnClickListener
		EditText editText = (EditText) activity.findViewById(editTextId);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showKeyboard(v);
				} else {
					hideKeyboard();
				}
			}
		});
		// A tap on a field that already has focus fires no focus change, so this listener is what
		// reopens the keyboard after CLOSE_KEY hid it.
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeyboard(v);
			}
		});

		// turn off suggestions for this field
		editText.setInputType(editText.getInputType()
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	/**
	 * Insert text into the currently focused EditText. NOTE: If you override
	 * onKey() in your activity, you might want to call this so the keyboard can
	 * also control your EditText.
	 */
	@Override
	public void onKey(int keyCode, int[] keyCodes) {
		View focusCurrent = activity.getWindow().getCurrentFocus();
		// The check compares the exact class, so a subclass of EditText, or no focused view at
		// all, turns every key into a no-op.
		if (focusCurrent == null
				|| focusCurrent.getClass() != EditText.class) {
			return;
		}
		EditText et = (EditText) focusCurrent;
		Editable editable = et.getText();
		int start = et.getSelectionStart();
		if (keyCode == CLEAR_KEY) {
			editable.clear();
		} else if (keyCode == CLOSE_KEY) {
			hideKeyboard();
		} else if (keyCode == BACKSPACE_KEY) {
			if (editable != null && start > 0) {
				editable.delete(start - 1, start);
			}
		} else if (keyCode == NEXT_KEY) {
			// move focus to next edit text
			View focusNew = et.focusSearch(View.FOCUS_FORWARD);
			if (focusNew != null) {
				// A next view that is not an EditText is only marked selected. Focus stays where
				// it was and the keyboard stays visible.
				if (focusNew.getClass() == EditText.class) {
					focusNew.requestFocus();
				} else {
					focusNew.setSelected(true);
				}
			} else {
				// no more edit texts -> just close keyboard
				hideKeyboard();
			}
		} else { // insert character
			// Any other code is inserted as the char it casts to, at the selection start. A
			// selected range is not replaced.
			editable.insert(start, Character.toString((char) keyCode));
		}
	}

	/**
	 * Only onKey acts, so keys that send text through onText insert nothing.
	 */
	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}

}
