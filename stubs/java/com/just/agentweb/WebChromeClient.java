// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb, not served by any registry):
// Android's own WebChromeClient under AgentWeb's name.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
