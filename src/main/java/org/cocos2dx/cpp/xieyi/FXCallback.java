package org.cocos2dx.cpp.xieyi;

/**
 * Result of the consent dialog: true for the ok button, false for the cancel button.
 */
public interface FXCallback {
    void onResult(boolean result);
}
