/*
 * Shows a web page whose address comes from the launching intent under AppConstants.SOCIAL_KEY,
 * below a toolbar whose up arrow closes the screen. onCreate binds the views and reads the
 * address, falling back to the R.string.nothing text. It then configures the WebView and loads the
 * address. A WebViewClient shows a progress dialog as each page starts and dismisses it when the
 * page finishes.
 */
package com.selvelor.selvelor_new.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.Logger;

public class WebViewInfoActivity extends BaseActivity {
    /**
     * WebViewActivity name for log statements
     */
    private static final String TAG = "WebViewActivity";
    /**
     * web url
     */
    private String url;

    /**
     * Views from activity_web_view_info.xml
     */
    @BindView(R.id.webview_nodata_text_id)
    TextView mTextViewNoData;
    @BindView(R.id.webView_id)
    WebView mWebView;
    @BindView(R.id.webView_toolbar_id)
    Toolbar mToolbar;

    /**
     * mBundle instance
     */
    private Bundle mBundle;

    /**
     * progress dialog
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_info);
        ButterKnife.bind(this);

        // Created before any loading starts, because the client callbacks below show and dismiss
        // this same dialog.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading_text));

        setSupportActionBar(mToolbar);

        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // bound toolbar.
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The web view starts out visible; the check below may swap it for the no-data text.
        mTextViewNoData.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);

        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // The default is also used when extras exist but lack the key or hold null for it.
            url = mBundle.getString(AppConstants.SOCIAL_KEY, getResources().getString(R.string.nothing));
        } else {
            url = getResources().getString(R.string.nothing);
        }

        // When the extra is missing or matches the R.string.nothing text, ignoring case, the
        // no-data text replaces the web view. The url is still passed to loadUrl below.
        if (url.equalsIgnoreCase(getResources().getString(R.string.nothing))) {
            mWebView.setVisibility(View.GONE);
            mTextViewNoData.setVisibility(View.VISIBLE);
        }

        Logger.d(TAG, "WebViewActivity :" + url);

        // JavaScript runs and the page's viewport tag sets its width, while media still waits for
        // a user gesture before playing.
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page start, including links followed inside the view, since no
                // URL override is given.
                mProgressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressDialog.dismiss();
            }

        });
        mWebView.loadUrl(url);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the up item is handled, by finishing the activity; the result still comes from
        // super for every item.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
