// Stand-in for the aggregator host's exit listener (com.shjuhe.sdk), not served by any registry.
package com.shjuhe.sdk.callback;

public interface ExitListener {
    void onConfirm();

    void onCancel();
}
