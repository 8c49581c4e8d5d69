/*
 * Each chosen date updates the month header and opens MessageHistoryActivity, passing the tlkId
 * through unchanged and the start of that day in epoch milliseconds.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.os.soft.lztapp.core.activity.BaseActivity;

import java.util.Calendar;

import app.binding.CalendarBinding;

/**
 * Picks a day; that day's messages in the chat ("tlkId") open.
 */
public class CalendarActivity extends BaseActivity {
    public CalendarBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CalendarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setTitle("按日期查找").setLeftClickListener(v -> finish());
        binding.calendarDateView.setOnDateChangeListener((view, year, month, day) -> {
            // month counts from zero, so the header adds one, e.g. month 0 shows month 1.
            binding.txtMon.setText(year + "年" + (month + 1) + "月");
            Calendar start = Calendar.getInstance();
            // clear() removes the current time of day, so the milliseconds mark local midnight of
            // the chosen day.
            start.clear();
            start.set(year, month, day);
            startActivity(new Intent(this, MessageHistoryActivity.class)
                    .putExtra("tlkId", getIntent().getStringExtra("tlkId")).putExtra("day", start.getTimeInMillis()));
        });
    }
}
