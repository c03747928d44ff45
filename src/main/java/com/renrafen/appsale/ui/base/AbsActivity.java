package com.renrafen.appsale.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public abstract class AbsActivity extends AppCompatActivity {
}
