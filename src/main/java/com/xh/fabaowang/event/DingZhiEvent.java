/*
 * Carries one public payType string, assigned in the constructor and changeable afterwards.
 */
package com.xh.fabaowang.event;

/**
 *
 * 定制合同成功
 */
public class DingZhiEvent {
    public String payType;
    public DingZhiEvent(String payType) {
        this.payType = payType;
    }
}
