/*
 * Product list reply shared by getProductList, getMyOrder and getLoanTypes.
 */
package com.zalneto.mashangyouqianfenqidai.entity;

import java.util.List;

public class ProductListEntity {
    public List<ProductEntity> list;
}
