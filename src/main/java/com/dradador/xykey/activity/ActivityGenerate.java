/*
 * Lets the user pick a password type and length, fills a text field with a PasswordGenerator
 * result on each Generate tap, and returns the field's text to the caller on Use. onCreate
 * configures both pickers before any click can reach generatePassword, which reads their current
 * values. The column passed in by the caller is stored and sent back unchanged with the password
 * under result code 1, so the caller can tell which of its fields asked.
 */
package com.dradador.xykey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.dradador.xykey.R;
import com.dradador.xykey.activities.BaseActivity;
import com.dradador.xykey.tools.PasswordGenerator;
import com.dradador.xykey.tools.TransitionHelper;

public class ActivityGenerate extends BaseActivity {
    /**
     * Which of the caller's fields asked for the password. It is only carried through to the
     * result and defaults to 0 when the extra is absent.
     */
    private int column;

    private RelativeLayout btnGenerate;
    private RelativeLayout btnUse;
    private NumberPicker typePicker;
    private NumberPicker lengthPicker;
    private EditText passwordEdit;

    /**
     * Passes the length picker's value, 6 to 24, straight to the chosen generator as the length.
     * The text field is overwritten on every call, so any manual edits are lost.
     */
    public void generatePassword(){
        String gen = "";
        // picker values start at 1, so the fourth type wraps to 0
        switch (typePicker.getValue() % 4){
            case 0:
                gen = PasswordGenerator.generateFourthType(lengthPicker.getValue());
                break;
            case 1:
                gen = PasswordGenerator.generateFirstType(lengthPicker.getValue());
                break;
            case 2:
                gen = PasswordGenerator.generateSecondType(lengthPicker.getValue());
                break;
            case 3:
                gen = PasswordGenerator.generateThirdType(lengthPicker.getValue());
                break;
        }
        passwordEdit.setText(gen);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TransitionHelper.applyTransition(this, 9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generate);

        column = getIntent().getIntExtra("column", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.setTitle(this.getText(R.string.activity_title_generate));
        }

        btnGenerate = findViewById(R.id.rlyt_btnGenerate);
        btnUse = findViewById(R.id.rlyt_btnUse);
        typePicker = findViewById(R.id.picker_type);
        lengthPicker = findViewById(R.id.picker_length);
        passwordEdit = findViewById(R.id.edt_password);

        String[] typeNames = getResources().getStringArray(R.array.arr_password_type);
        String[] bitNames = getResources().getStringArray(R.array.arr_password_bit);

        typePicker.setDisplayedValues(typeNames);
        typePicker.setMinValue(1);
        typePicker.setMaxValue(typeNames.length);
        // Value 2 preselects the second entry of typeNames, which generatePassword maps to
        // generateSecondType.
        typePicker.setValue(2);

        // NumberPicker shows displayedValues[value - min], so bitNames needs an entry for each of
        // the 19 values from 6 to 24. The default of 12 shows bitNames[6].
        lengthPicker.setDisplayedValues(bitNames);
        lengthPicker.setMinValue(6);
        lengthPicker.setMaxValue(24);
        lengthPicker.setValue(12);

        btnGenerate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        generatePassword();
                    }
                }
        );

        btnUse.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent data = new Intent();
                        data.putExtra("password", passwordEdit.getText().toString());
                        data.putExtra("column", column);
                        // ActivityKeyAdd reads the extras only when the result code is 1.
                        setResult(1, data);
                        // Going through onBackPressed rather than finish also plays transition 9.
                        onBackPressed();
                    }
                }
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean flag = false;

        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }
}
