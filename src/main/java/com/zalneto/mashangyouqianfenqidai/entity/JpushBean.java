/*
 * Fieldless JGHuanXin reply type; Gson skips any data fields it receives.
 */
package com.zalneto.mashangyouqianfenqidai.entity;

public class JpushBean {
}
