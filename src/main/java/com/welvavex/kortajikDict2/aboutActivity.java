/*
 * Shows a bundled HTML page in a WebView and closes when a button is pressed. onCreate inflates
 * the layout, configures and loads the WebView, then registers the activity as the button's click
 * listener, so onClick only ever handles that button.
 */
package com.welvavex.kortajikDict2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class aboutActivity extends Activity implements View.OnClickListener {

    private WebView aboutHtml;
    Button btn_intent;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        aboutHtml = findViewById(R.id.aboutHtml);
        WebSettings webSettings = aboutHtml.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);

        aboutHtml.loadUrl("file:///android_asset/about.html");
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing the
        // URL to an outside browser.
        aboutHtml.setWebViewClient(new WebViewClient());

        btn_intent = findViewById(R.id.btn_intent);
        btn_intent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing the activity returns to the screen beneath it in the task.
        finish();
    }

}
