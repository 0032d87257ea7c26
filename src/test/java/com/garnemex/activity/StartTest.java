/*
 * Launches the app to the login screen and checks that the database is initialized. It then walks
 * the window's view tree, printing each visible TextView's text, or its hint when the text is
 * empty, and checks that "Login" appears and the trial button is visible.
 */
package com.garnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnemex.dao.BaseDao;

import org.junit.Test;

/** The start: README's start command runs this; it prints what the login screen shows. */
public class StartTest extends AppTestBase {
	@Test
	public void launcherOpensTheLoginScreen() {
		LogInActivity login = start();
		assertTrue(BaseDao.isInitialized());
		StringBuilder shown = new StringBuilder();
		print(login.getWindow().getDecorView(), shown);
		System.out.println("Login screen shows:\n" + shown);
		assertTrue(shown.toString().contains("Login"));
		assertEquals(View.VISIBLE, login.findViewById(R.id.btnTestTrial).getVisibility());
	}

	private static void print(View view, StringBuilder out) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			out.append(view.getClass().getSimpleName()).append(": ")
					.append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
