/*
 * A plain data holder for one cart product: product id, shop id, name, unit price and count.
 * ShopsCartDao fills and stores these fields, and the order adapter multiplies price by count for
 * the subtotal.
 */
package com.prirolix.elinker.base.db.entity;

/**
 * 购物车中的一种商品（也是商家商品列表的一项）
 */
public class ShopsCart {

    private int prodId;
    private int shopId;
    private String prodName;
    private double price;
    private int count;

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
