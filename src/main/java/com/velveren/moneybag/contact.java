/*
 * Shows the contact layout with "Contact" as the action bar title.
 */
package com.velveren.moneybag;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class contact extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        getSupportActionBar().setTitle("Contact");
    }
}
