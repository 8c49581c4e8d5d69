/*
 * Shows an editor filled from the launching intent: the "title" extra goes to the title bar and
 * "value" into the text field. The submit button returns the field's current text as the "res"
 * extra with RESULT_OK, then finishes.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.core.activity.BaseActivity;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Edits one free text: "title" names it, "value" is the starting text; the confirmed text goes
 * back as "res".
 */
public class EditActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        TitleBar titleBar = findViewById(R.id.titleBar);
        EditText editText = findViewById(R.id.editText);
        // The back arrow finishes without setting a result, so the caller gets the default
        // RESULT_CANCELED.
        titleBar.setTitle(getIntent().getStringExtra("title")).setLeftClickListener(v -> finish());
        editText.setText(getIntent().getStringExtra("value"));
        TextView submit = findViewById(R.id.submitButton);
        submit.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("res", editText.getText().toString()));
            finish();
        });
    }
}
