/*
 * Holds a merchant's products in data, using the ShopsCart database entity as each item.
 */
package com.prirolix.elinker.vo;

import com.prirolix.elinker.base.db.entity.ShopsCart;

import java.util.List;

/**
 * 商家的商品列表
 */
public class RsProd extends BaseModel {

    private List<ShopsCart> data;

    public List<ShopsCart> getData() {
        return data;
    }
}
