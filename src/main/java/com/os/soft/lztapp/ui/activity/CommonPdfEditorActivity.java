/*
 * Empty activity that adds nothing to AppCompatActivity's default behavior.
 */
package com.os.soft.lztapp.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class CommonPdfEditorActivity extends AppCompatActivity {

}
