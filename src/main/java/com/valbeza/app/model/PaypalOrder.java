/*
 * Wraps a single order number string with a getter, a setter and a debug toString, and holds no
 * other state.
 */
package com.valbeza.app.model;

public class PaypalOrder {
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    public String toString() {
        return "PaypalOrder{" +
                "orderNum='" + orderNum + '\'' +
                '}';
    }
}
