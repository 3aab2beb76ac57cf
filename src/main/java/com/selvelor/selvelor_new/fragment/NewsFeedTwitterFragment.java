package com.selvelor.selvelor_new.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvelor.selvelor_new.R;

/**
 * Twitter tab of the news feed page (NewsFeedMainFragmentAdapter, tab 2): the event's Twitter
 * timeline as its web page (no Twitter SDK).
 */
public class NewsFeedTwitterFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the tab.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.twitter_timeline_url));
        return webView;
    }
}
