/*
 * Displays a web page in a themed frame with a title, a back button and a loading bar. onCreate
 * binds the views, fills the title, sets up and loads the WebView, then calls setupWidgets to
 * color the frame from the app theme. onThemeChanged repeats that coloring. The back key walks the
 * page history before it closes the screen.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * Shows the page given by the "url" extra under the heading given by the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

    private LinearLayout llWebView;
    private TextView tvTitle;
    private ImageView backButton;
    private ProgressBar pbWeb;
    private WebView wvWebView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The superclass gets the context returned by Utilities.setLocaleOnAttach rather than
        // newBase, so this activity's resources resolve through that context.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        llWebView = findViewById(R.id.ll_web_view);
        tvTitle = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
        pbWeb = findViewById(R.id.pb_web);
        wvWebView = findViewById(R.id.wv_web_view);

        tvTitle.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(v -> finish());

        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.getSettings().setDomStorageEnabled(true);
        // Setting any WebViewClient keeps followed links inside this WebView, which builds the
        // history that onBackPressed walks.
        wvWebView.setWebViewClient(new WebViewClient());
        wvWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbWeb.setProgress(newProgress);
                // Below 100 the bar shows the value, for example 40; at 100 it is removed from the
                // layout.
                pbWeb.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra nothing loads, yet setupWidgets still themes the frame.
        if (url != null) {
            wvWebView.loadUrl(url);
        }
        setupWidgets();
    }

    @Override
    public void onBackPressed() {
        if (wvWebView.canGoBack()) {
            wvWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setupWidgets() {
        // With no theme held, one reload is tried; if it fails, the views keep their layout
        // colors.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        // Color.parseColor throws IllegalArgumentException on a color string it cannot parse.
        int foregroundColor = Color.parseColor(theme.getColor().getForegroundColor());
        llWebView.setBackgroundColor(Color.parseColor(theme.getColor().getPrimaryBackgroundColor()));
        tvTitle.setTextColor(foregroundColor);
        backButton.setColorFilter(foregroundColor);
    }

    @Override
    protected void onThemeChanged() {
        setupWidgets();
    }

    @Override
    protected void onBrandInfoChanged() {

    }

    @Override
    protected void onFeatureChanged() {

    }
}
