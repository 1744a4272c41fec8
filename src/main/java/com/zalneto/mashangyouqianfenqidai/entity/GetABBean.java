/*
 * Gson-filled reply data of getab, holding one string named ab.
 */
package com.zalneto.mashangyouqianfenqidai.entity;

public class GetABBean {
    public String ab;
}
