/*
 * Starts TestService whenever this activity is created, so opening the app brings the service up.
 */
package com.example.taskkillerdisable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, TestService.class));
    }
}
