/*
 * Callback that passes a single String value back to its implementer.
 */
package com.xh.baselibrary.listener;

public interface OnDefinedListener {
    void Defined(String value);
}
