package com.welvavex.kortajikDict2;

import android.os.Bundle;

/**
 * Not an Activity subclass; its onCreate ignores the saved state.
 */
class AppCompatActivity {
    public void onCreate(Bundle savedInstanceState) {

    }
}
