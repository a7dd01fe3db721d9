// Stand-in for the aggregator host's real-name callback (com.shjuhe.sdk), not served by any registry.
// The plug-in only hands it over, so it has no members.
package com.shjuhe.sdk.callback;

public interface RealNameCallBack {
}
