/*
 * getImgCode reply data; its key is later sent as getSmsCode's key.
 */
package com.zalneto.mashangyouqianfenqidai.entity;

public class ImageCodeEntity {
    public String key;
    public String img;
}
