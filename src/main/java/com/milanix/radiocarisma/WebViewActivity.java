package com.milanix.radiocarisma;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Shows the station's page given in the "url" extra; an empty url means the station has none.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");
        // An empty url shows a toast and finishes before any WebView is built; WebViewActivityTest
        // expects this exact text.
        if (url.length() == 0)
        {
            Toast.makeText(WebViewActivity.this, "No existe pagina para mostrar", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        WebView webView = new WebView(this);
        // Without a WebViewClient the links that the page follows would open in the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // The WebView is the whole content view.
        setContentView(webView);
    }
}
