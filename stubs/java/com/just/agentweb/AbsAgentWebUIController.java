// Stand-in for AgentWeb's AbsAgentWebUIController (com.just.agentweb, not served by any
// registry): the type that AgentWeb.CommonBuilder.setAgentWebUIController takes. The stand-in
// AgentWeb shows no dialogs of its own, so it calls none of its subclass's methods.
package com.just.agentweb;

public abstract class AbsAgentWebUIController {
}
