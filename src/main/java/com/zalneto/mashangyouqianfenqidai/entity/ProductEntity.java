/*
 * One product as Gson fills it; also getProductDetail's whole reply data.
 */
package com.zalneto.mashangyouqianfenqidai.entity;

public class ProductEntity {
    public int id;
    public String name;
    public int moneyMin;
    public int moneyMax;
}
