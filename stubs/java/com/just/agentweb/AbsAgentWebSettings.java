// Stand-in for AgentWeb's AbsAgentWebSettings (com.just.agentweb, not served by any registry):
// the default WebView settings that the app's subclasses extend.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {

    private WebSettings mWebSettings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // Only JavaScript and DOM storage are switched on, while AgentWeb's own defaults also set
        // caching and zoom.
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }

    /** Called once the AgentWeb is built. */
    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
