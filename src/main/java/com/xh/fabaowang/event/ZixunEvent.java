/*
 * Carries one public payType string, assigned in the constructor and changeable afterwards.
 */
package com.xh.fabaowang.event;

/**
 *
 * 法律咨询成功
 */
public class ZixunEvent {
    public String payType;
    public ZixunEvent(String payType) {
        this.payType = payType;
    }
}
