package com.garnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.garnemex.dao.UserDao;
import com.garnemex.util.AppUtils;

import org.junit.Test;

public class LoginTest extends AppTestBase {
	@Test
	public void loginStoresTheUserAndOpensHome() {
		HomeActivity home = login();
		Cursor user = new UserDao(home).getUserById(1);
		assertTrue(user.moveToFirst());
		assertEquals(1, AppUtils.selectedIndex);
		assertEquals("demo", AppUtils.selectedValue);
	}
}
