// Stand-in for AgentWeb: BaseIndicatorSpec (used only as a type bound).
package com.just.agentweb;

public interface BaseIndicatorSpec {
}
