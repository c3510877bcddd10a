/*
 * Carries no data; creating an instance is the whole signal it gives.
 */
package com.xh.fabaowang.event;

/**
 *
 * 购买vip成功
 */
public class BuyVipEvent {
    public BuyVipEvent() {
    }
}
