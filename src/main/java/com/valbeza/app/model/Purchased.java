/*
 * Holds one purchase record: a name, a type id, a note, a pay type and an amount, each behind a
 * getter and setter.
 */
package com.valbeza.app.model;

public class Purchased {
    // 名字
    private String name;
    // 类型ID
    private String id;
    // 备注
    private String message;
    // 支付钱数
    private double amount;

    private String payType;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Stores the input divided by 100, so setAmount(1999) makes getAmount return 19.99; nothing
     * here multiplies it back.
     */
    public void setAmount(double amount) {
        // 将分转化为元单位
        this.amount = amount / 100;
    }

    public double getAmount() {
        return amount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // Prints only name, id and message; payType and amount are left out.
        return "Purchased{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
