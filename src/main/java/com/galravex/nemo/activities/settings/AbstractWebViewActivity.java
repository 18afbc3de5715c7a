/*
 * Base for settings screens that show a web page. The subclass supplies the URL, which is fetched
 * on a background thread, and the page is then loaded on the UI thread into a WebView with
 * JavaScript enabled. Query flags on a link can send it to the system browser or to the video
 * screen instead. The window's progress bar follows loading, and the spinner is swapped for the
 * page once loading finishes.
 */
package com.galravex.nemo.activities.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.nowplaying.YouTubeVideoActivity_;
import com.galravex.nemo.services.ApplicationVersionService;
import com.calnevia.purelounge.R;

@EActivity
/* package */abstract class AbstractWebViewActivity extends BaseNemoActivity {
    @Bean
    ApplicationVersionService versionService;

    @ViewById
    WebView webView;

    @ViewById
    ProgressBar progressBar;

    /**
     * This will be available when fetchData() called
     */
    private String webPageUrl;

    /**
     * Called off the UI thread from fetchData(); returning null falls back to the default help
     * page.
     */
    abstract String getWebPageUrl();

    @Override
    protected Intent getUpIntent() {
        return new Intent(this, SettingsActivity_.class);
    }

    @Override
    protected boolean hasSearchAction() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate().
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        fetchData();
    }

    /**
     * Retrieves proper URL
     */
    @Background
    protected void fetchData() {
        // Runs on a background thread, so getWebPageUrl() may block; onDataFetched() reads the
        // stored result later on the UI thread.
        webPageUrl = getWebPageUrl();

        // fallback when no URL is available
        if (webPageUrl == null) {
            webPageUrl = "http://m.help.example/connect/help/android.php";
        }

        onDataFetched();
    }

    @UiThread
    protected void onDataFetched() {
        // setup web view
        webView.setWebViewClient(new WebViewClient() {
            // send links to the browser or the video player when the URL asks for it
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri loadingUri = Uri.parse(url);
                // Returning true stops the WebView from loading the URL itself, while false lets
                // it load the URL in place.
                boolean result = true;

                // The browser flag is checked first, so a URL that carries both flags opens in the
                // browser.
                if (showInBrowser(loadingUri)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, loadingUri);
                    startActivity(intent);

                } else if (showVideo(loadingUri)) {
                    String videoURL = url;
                    YouTubeVideoActivity_.intent(AbstractWebViewActivity.this).videoURL(videoURL).start();

                } else {
                    result = false;
                }

                return result;
            };

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The chrome client reports progress from 0 to 100, while window progress runs
                // from 0 to 10000, so a report of 45 becomes 4500.
                AbstractWebViewActivity.this.setProgress(progress * 100);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        // expose the version service to the page's JavaScript as "Android"
        webView.addJavascriptInterface(versionService, "Android");

        webView.loadUrl(webPageUrl);
    }

    private boolean showInBrowser(Uri loadingUri) {
        String showInBrowserParameter = loadingUri.getQueryParameter("_showInBrowser");
        // True when the flag is present and is neither 0 nor false in any letter case. So
        // _showInBrowser=1 or _showInBrowser=yes opens the browser, and _showInBrowser=FALSE does
        // not.
        return showInBrowserParameter != null
                && !showInBrowserParameter.equalsIgnoreCase("0")
                && !showInBrowserParameter.equalsIgnoreCase("false");
    }

    private boolean showVideo(Uri loadingUri) {
        String showVideoParam = loadingUri.getQueryParameter("_showYoutubeVideo");
        return showVideoParam != null
                && !showVideoParam.equalsIgnoreCase("0")
                && !showVideoParam.equalsIgnoreCase("false");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_settings_help_centre;
    }

}
