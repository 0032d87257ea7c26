/*
 * Shows the stored details of one term, 2D or 3D according to the term_type extra. The type string
 * comes from AppUtils.twoDTerm or AppUtils.threeDTerm, and TermDao is queried with it. Only the
 * first matching row fills the six text views, with "-" standing in for an empty winning number or
 * hot-number list.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.garnemex.dao.TermDao;
import com.garnemex.util.AppUtils;

import java.text.SimpleDateFormat;

public class TermInfoActivity extends Activity
{

	TextView nameView;
	TextView descriptionView;
	TextView dueDateView;
	TextView winNumberView;
	TextView typeView;
	TextView hotNumbersView;
	String termType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term_info);
		
		ActionBar myActionBar = getActionBar(); 
		myActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e91e63")));
		
		bindViews();
		
		// Read after bindViews, because populateViews needs both the views and this value.
		termType = getIntent().getStringExtra("term_type");
		
		populateViews();
	}
	
	private void populateViews() {

		TermDao termDao = new TermDao(this);
		Cursor cursor;
		
		// The term_type extra must be present, because equals is called on it. Any value other
		// than "twoD" uses AppUtils.threeDTerm.
		if(termType.equals("twoD")) {
			cursor = termDao.getTermsByType(AppUtils.twoDTerm.getType());
		} else {
			cursor = termDao.getTermsByType(AppUtils.threeDTerm.getType());
		}
				
	    // Only the first row is used. When no row matches, the views keep whatever text the layout
	    // gives them.
	    if (cursor.moveToFirst()) {

	        nameView.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
	        descriptionView.setText(cursor.getString(cursor.getColumnIndexOrThrow("description")));
	        typeView.setText(cursor.getString(cursor.getColumnIndexOrThrow("type")));
	        
	        String winNum = cursor.getString(cursor.getColumnIndexOrThrow("winning_number"));
	        // The column can hold the literal text "null", which is shown as "-".
	        if(!winNum.equals("null")) winNumberView.setText(winNum);
	        else winNumberView.setText("-");	        
	        
	        String hotNumbers = cursor.getString(cursor.getColumnIndexOrThrow("hot_numbers"));
	        // "[]" is an empty JSON array, so no hot numbers are shown, only "-".
	        if(hotNumbers.equals("[]")) hotNumbersView.setText("-");
	        else hotNumbersView.setText(hotNumbers);
	        
	        // due is stored in epoch milliseconds and shown in local time with a 12-hour clock.
	        long dueMillis = cursor.getLong(cursor.getColumnIndexOrThrow("due"));
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
	        String dueDateText = sdf.format(dueMillis);
	        dueDateView.setText(dueDateText);
	        
	    }       
	    // Runs whether or not a row matched, so the cursor is released either way.
	    cursor.close();
	}

	
	private void bindViews() {
		nameView = (TextView)findViewById(R.id.tvTermName);
		descriptionView = (TextView)findViewById(R.id.tvTermDescription);		
		dueDateView = (TextView)findViewById(R.id.tvDueDate);
		winNumberView = (TextView)findViewById(R.id.tvWinNumber);		
		typeView = (TextView)findViewById(R.id.tvType);
		hotNumbersView = (TextView)findViewById(R.id.tvHotNumbers);		
	}

	 
}
