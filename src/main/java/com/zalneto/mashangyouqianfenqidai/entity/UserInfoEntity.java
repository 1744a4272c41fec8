/*
 * Login reply data from userLogin, userLoginPsw and JGLogin: token and phone.
 */
package com.zalneto.mashangyouqianfenqidai.entity;

public class UserInfoEntity {
    public String token;
    public String phone;
}
