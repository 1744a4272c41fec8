/*
 * Reply data of putimage, holding a single image URL string.
 */
package com.zalneto.mashangyouqianfenqidai.entity;

public class ImageUrlBean {
    public String imgUrl;
}
