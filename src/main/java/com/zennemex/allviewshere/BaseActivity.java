/*
 * Empty AppCompatActivity subclass; it adds no behaviour of its own.
 */
package com.zennemex.allviewshere;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
