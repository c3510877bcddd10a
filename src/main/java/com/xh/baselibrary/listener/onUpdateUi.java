/*
 * Callback that receives one value of type T to refresh the interface with.
 */
package com.xh.baselibrary.listener;

public interface onUpdateUi <T> {

    void updateUi(T t);
}
