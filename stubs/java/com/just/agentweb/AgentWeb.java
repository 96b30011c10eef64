// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: the builder chain, the
// JS-interface registration, quickCallJs, the lifecycle, the url loader and back, over Android's
// own WebView, with only the members the app calls.
package com.just.agentweb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentWeb {

    public enum SecurityType {STRICT_CHECK}

    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static CommonBuilder with(Activity activity) {
        return new CommonBuilder(activity);
    }

    public static CommonBuilder with(Fragment fragment) {
        return new CommonBuilder(fragment.requireActivity());
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    /** Goes back in the WebView's history; false when there is nothing to go back to. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** Security type, other-page ways and unknown-url interception are accepted and not acted on. */
    public static class CommonBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private android.webkit.WebViewClient mWebViewClient;
        private android.webkit.WebChromeClient mWebChromeClient;
        private AbsAgentWebSettings mSettings;

        CommonBuilder(Activity activity) {
            mActivity = activity;
        }

        public CommonBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /** The loading indicator is not drawn. */
        public CommonBuilder useDefaultIndicator(int color) {
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public CommonBuilder setAgentWebUIController(AbsAgentWebUIController controller) {
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(AbsAgentWebSettings settings) {
            mSettings = settings;
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            return this;
        }

        /** Creates the WebView, applies the settings and clients and adds it to the parent. */
        public PreAgentWeb createAgentWeb() {
            WebView webView = new WebView(mActivity);
            AbsAgentWebSettings settings = mSettings != null ? mSettings : new AbsAgentWebSettings() {
                @Override
                protected void bindAgentWebSupport(AgentWeb agentWeb) {
                }
            };
            settings.toSetting(webView);
            if (mWebViewClient != null) webView.setWebViewClient(mWebViewClient);
            if (mWebChromeClient != null) webView.setWebChromeClient(mWebChromeClient);
            mParent.addView(webView, mLayoutParams);
            AgentWeb agentWeb = new AgentWeb(webView);
            settings.bindAgentWebSupport(agentWeb);
            return new PreAgentWeb(agentWeb);
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            // Does nothing, because createAgentWeb has already built the WebView; in AgentWeb,
            // ready() runs that setup and go() runs it when ready() was skipped.
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) mAgentWeb.mWebView.loadUrl(url);
            return mAgentWeb;
        }
    }

    public class JsInterfaceHolder {
        /** The object's @JavascriptInterface methods become callable from the page as name.method(). */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            // No check is made that the object has @JavascriptInterface methods, unlike AgentWeb's
            // holder, which throws when it finds none.
            mWebView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class JsAccessEntrace {
        /**
         * Calls the page's function with the params: JSON object or array text goes in as a JS
         * value, any other param as a JS string. Runs on the main thread.
         */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder().append(method).append('(');
            for (int i = 0; params != null && i < params.length; i++) {
                if (i > 0) js.append(',');
                js.append(isJson(params[i]) ? params[i] : JSONObject.quote(params[i]));
            }
            js.append(");");
            Runnable call = () -> mWebView.evaluateJavascript(js.toString(), null);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                call.run();
            } else {
                new Handler(Looper.getMainLooper()).post(call);
            }
        }

        private boolean isJson(String param) {
            if (param == null) return false;
            String text = param.trim();
            try {
                if (text.startsWith("{")) new JSONObject(text);
                else if (text.startsWith("[")) new JSONArray(text);
                else return false;
                return true;
            } catch (JSONException e) {
                return false;
            }
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            mWebView.onPause();
        }

        public void onResume() {
            mWebView.onResume();
        }

        public void onDestroy() {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
    }

    public class WebCreator {
        public WebView getWebView() {
            return mWebView;
        }
    }

    public class UrlLoader {
        public void reload() {
            mWebView.reload();
        }
    }
}
