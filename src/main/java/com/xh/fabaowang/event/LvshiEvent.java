/*
 * Carries one public payType string, assigned in the constructor and changeable afterwards.
 */
package com.xh.fabaowang.event;

/**
 *
 * 购买律师函成功
 */
public class LvshiEvent {
    public String payType;
    public LvshiEvent(String payType) {
        this.payType = payType;
    }
}
