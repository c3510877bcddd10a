/*
 * Carries one public payType string, assigned in the constructor and changeable afterwards.
 */
package com.xh.fabaowang.event;

/**
 *
 * 代写分布成功
 */
public class DaixieEvent {
    public String payType;
    public DaixieEvent(String payType) {
        this.payType = payType;
    }
}
