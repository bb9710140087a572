package com.zm.guoxiaotong.EventBusEvent;

/**
 * Mall order event: "orderfresh" (an order changed, reload the list), "payfinish" (checkout done,
 * close the buying screens) or a shipping type id picked on the checkout screen.
 */
public class DistributeEventSync {

    private String type;

    public DistributeEventSync(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
