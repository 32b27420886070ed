// Stand-in for AgentWeb: WebLifeCycle (no members are called).
package com.just.agentweb;

public interface WebLifeCycle {
}
