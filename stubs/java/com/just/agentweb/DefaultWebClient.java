// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb, not served by any registry): only
// the OpenOtherPageWays values the app passes to the builder.
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {DISALLOW}
}
