/*
 * Entry screen that initializes BaseDao unless it already reports being initialized, then opens
 * LogInActivity and finishes so Back does not return here.
 */
package com.garnemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnemex.dao.BaseDao;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BaseDao.isInitialized()) {
            BaseDao.initialize(this);
        }
        openLogin();        
    }

    private void openLogin() {
        Intent intent = new Intent(this, LogInActivity.class);
        startActivity(intent);
        finish();        
    }
}
