// Stand-in for AgentWeb's WebViewClient (com.just.agentweb, not served by any registry):
// Android's own WebViewClient under AgentWeb's name.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
