/*
 * A CountDownTimer that writes the remaining time into one TextView on each tick and the word
 * Closed when it ends.
 */
package com.garnemex.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Shows the time left to the term's due as HH:mm:ss, ticking each interval.
 */
public class TermCountdownTimer extends CountDownTimer {
	private TextView textView;

	public TermCountdownTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		long seconds = millisUntilFinished / 1000;
		// Example: 3725000 ms is 3725 s, shown as 01:02:05; hours do not wrap, so 90000 s shows
		// 25:00:00.
		textView.setText(String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60));
	}

	@Override
	public void onFinish() {
		textView.setText("Closed");
	}
}
