/*
 * Declares the login model as an abstract class whose methods each return an Observable of the
 * HttpResult envelope, leaving how requests are built to subclasses.
 */
package com.zalneto.mashangyouqianfenqidai.ui;

import com.zalneto.mashangyouqianfenqidai.entity.ImageCodeEntity;
import com.zalneto.mashangyouqianfenqidai.entity.SmsCodeEntity;
import com.zalneto.mashangyouqianfenqidai.entity.UserInfoEntity;
import com.zalneto.mashangyouqianfenqidai.retrofit.HttpResult;

import io.reactivex.Observable;

public interface LoginContract {

    abstract class Model {
        public abstract Observable<HttpResult<ImageCodeEntity>> getImgCode(String type);

        public abstract Observable<HttpResult<SmsCodeEntity>> sendCode(String phone, String imgCode, String imgCodeKey);

        /**
         * LoginModelTest shows LoginModel using type 0 to send pswd as the SMS code to userLogin,
         * and type 1 to send it as the password to userLoginPsw.
         */
        public abstract Observable<HttpResult<UserInfoEntity>> loginByPhone(String phone, String pswd, int type, String imgCodeKey);

        public abstract Observable<HttpResult> getOrderDetail(int orderId);

        public abstract Observable<HttpResult<UserInfoEntity>> getUserInfo();
    }
}
