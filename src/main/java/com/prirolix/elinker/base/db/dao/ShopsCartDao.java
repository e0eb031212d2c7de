/*
 * Keeps the shopping cart in a local SQLite table, one row per product id with its shop, name,
 * price and count. addGood inserts a new product with count 1 or adds one to an existing one.
 * getGoods reads one shop's rows back as ShopsCart objects, and deleteGood removes a product. Each
 * method opens the database through the helper and closes it before returning.
 */
package com.prirolix.elinker.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirolix.elinker.base.db.entity.ShopsCart;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车（本地数据库）
 */
public class ShopsCartDao {

    private static final String TABLE = "shops_cart";
    private SQLiteOpenHelper helper;

    public ShopsCartDao(Context context) {
        // The database version is 1 and onUpgrade is empty, so changing the table needs a higher
        // version plus upgrade code here.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "shops_cart.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // prodId is the primary key, so one product has at most one row, whichever shop it
                // is added from.
                db.execSQL("CREATE TABLE " + TABLE + " (prodId INTEGER PRIMARY KEY, shopId INTEGER, prodName TEXT, price REAL, count INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** 加入购物车：已有的商品数量加一 */
    public void addGood(ShopsCart cart) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Update first, then insert-or-ignore. For a stored product the update adds one and the
        // insert is dropped on the key conflict; for a new one the update matches nothing and the
        // insert creates it with count 1. E.g. adding the same product three times leaves count 3.
        db.execSQL("UPDATE " + TABLE + " SET count = count + 1 WHERE prodId = ?", new Object[]{cart.getProdId()});
        ContentValues values = new ContentValues();
        values.put("prodId", cart.getProdId());
        values.put("shopId", cart.getShopId());
        values.put("prodName", cart.getProdName());
        values.put("price", cart.getPrice());
        values.put("count", 1);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        helper.close();
    }

    /** 某商家在购物车中的商品 */
    public List<ShopsCart> getGoods(int shopId) {
        List<ShopsCart> list = new ArrayList<>();
        // The column order in this SELECT fixes the indexes 0 to 4 read below.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT prodId, shopId, prodName, price, count FROM " + TABLE + " WHERE shopId = ?",
                new String[]{String.valueOf(shopId)});
        while (c.moveToNext()) {
            ShopsCart cart = new ShopsCart();
            cart.setProdId(c.getInt(0));
            cart.setShopId(c.getInt(1));
            cart.setProdName(c.getString(2));
            cart.setPrice(c.getDouble(3));
            cart.setCount(c.getInt(4));
            list.add(cart);
        }
        c.close();
        helper.close();
        return list;
    }

    public void deleteGood(int prodId) {
        // Removes the whole row whatever its count; an id that is not stored changes nothing.
        helper.getWritableDatabase().delete(TABLE, "prodId = ?", new String[]{String.valueOf(prodId)});
        helper.close();
    }
}
