/*
 * Carries one public payType string, assigned in the constructor and changeable afterwards.
 */
package com.xh.fabaowang.event;

/**
 *
 * 购买合同成功
 */
public class HetongEvent {
    public String payType;
    public HetongEvent(String payType) {
        this.payType = payType;
    }
}
