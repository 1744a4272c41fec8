/*
 * Gson-filled banner list returned by getHomeBanners; Banner is reused by HomeMainEntity.
 */
package com.zalneto.mashangyouqianfenqidai.entity;

import java.util.List;

public class BannerListEntity {
    public List<Banner> list;

    public static class Banner {
        public int id;
        public String imgUrl;
    }
}
