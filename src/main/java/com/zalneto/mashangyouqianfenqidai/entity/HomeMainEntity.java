/*
 * getHomeList reply data, filled by Gson: banner and product lists.
 */
package com.zalneto.mashangyouqianfenqidai.entity;

import java.util.List;

public class HomeMainEntity {
    public List<BannerListEntity.Banner> banners;
    public List<ProductEntity> products;
}
