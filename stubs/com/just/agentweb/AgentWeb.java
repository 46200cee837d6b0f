// Stand-in for the AgentWeb library, which no registry serves: a plain WebView added to the given
// parent, with the builder chain, URL loader, web creator and back navigation the app calls.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    /** Goes one step back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private android.webkit.WebViewClient client;
        private AgentWeb agentWeb;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            this.client = client;
            return this;
        }

        public Builder createAgentWeb() {
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            if (client != null) {
                webView.setWebViewClient(client);
            }
            parent.addView(webView, params);
            agentWeb = new AgentWeb(webView);
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb get() {
            return agentWeb;
        }
    }
}
