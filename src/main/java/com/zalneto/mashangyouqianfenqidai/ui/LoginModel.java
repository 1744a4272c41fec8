/*
 * Builds the request bodies for the app's captcha, SMS, login, product, order, upload and
 * push-binding calls, and hands each one to a LoginServices method created through RetrofitHelper.
 * Most methods follow one pattern: an outer JSON envelope with appId, version v, channel and
 * token, plus an inner data object holding a millisecond timestamp, the appName constant and the
 * call's own fields. The data object is serialized into the envelope's "data" string, and that
 * same text is RSA-signed with Constant.RSA_PRIVATE_KEY into "sign". getHomeBanners skips the
 * envelope and signature, and two overrides return null. Each method returns the service
 * Observable without subscribing to it, so when the request runs is up to the caller.
 */
package com.zalneto.mashangyouqianfenqidai.ui;

import android.util.Log;

import com.google.gson.JsonObject;
import com.zalneto.mashangyouqianfenqidai.entity.BannerListEntity;
import com.zalneto.mashangyouqianfenqidai.entity.GetABBean;
import com.zalneto.mashangyouqianfenqidai.entity.HomeMainEntity;
import com.zalneto.mashangyouqianfenqidai.entity.ImageCodeEntity;
import com.zalneto.mashangyouqianfenqidai.entity.ImageUrlBean;
import com.zalneto.mashangyouqianfenqidai.entity.JpushBean;
import com.zalneto.mashangyouqianfenqidai.entity.ProductEntity;
import com.zalneto.mashangyouqianfenqidai.entity.ProductListEntity;
import com.zalneto.mashangyouqianfenqidai.entity.SmsCodeEntity;
import com.zalneto.mashangyouqianfenqidai.entity.UserInfoEntity;
import com.zalneto.mashangyouqianfenqidai.event.LoginServices;
import com.zalneto.mashangyouqianfenqidai.retrofit.Constant;
import com.zalneto.mashangyouqianfenqidai.retrofit.HttpResult;
import com.zalneto.mashangyouqianfenqidai.retrofit.RetrofitHelper;
import com.zalneto.mashangyouqianfenqidai.utils.RsaUtils;

import io.reactivex.Observable;

/**
 * Holds no mutable state, only the static NAME constant, so every call builds a fresh request and
 * the methods can be called in any order and from any thread.
 */
public class LoginModel extends LoginContract.Model {
    /**
     * Sent as appName inside every signed data object, so it is covered by each signature;
     * changing it changes every signed payload at once.
     */
    private final static String NAME = "爱有钱分期贷款";

    /**
     * 获取图形验证码
     */
    @Override
    public Observable<HttpResult<ImageCodeEntity>> getImgCode(String type) {
        // The token is sent as an empty string here, as it is in sendCode and loginByPhone; every
        // later call passes a caller-supplied token instead.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        jsonObject.addProperty("v", 1);
        jsonObject.addProperty("channel", "VIVO");
        jsonObject.addProperty("token", "");
        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        // data carries the inner object as a JSON string, not as a nested object, so the outer
        // text holds it escaped; the signature below is computed over exactly this string.
        jsonObject.addProperty("data", jsonObjectData.toString());


        // Calling toString again on the unchanged data object yields the same text already stored
        // in data, so signature and payload match; adding a data field after the put above would
        // break that match. If signing or UTF-8 encoding throws, the stack trace is printed and
        // the envelope is sent with no sign field.
        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // createApi is called for every request, and the whole envelope is passed to the service
        // as one serialized string.
        return RetrofitHelper.createApi(LoginServices.class).getImgCode(jsonObject.toString());
    }

    /**
     * 发送验证短信
     *
     * @param phone   手机号
     * @param imgCode 图形验证码
     * @param imgCodeKey 图形验证码key
     */
    @Override
    public Observable<HttpResult<SmsCodeEntity>> sendCode(String phone, String imgCode, String imgCodeKey) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        jsonObject.addProperty("v", 1);
        jsonObject.addProperty("channel", "VIVO");
        jsonObject.addProperty("token", "");
        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("phone", phone);
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        // key and imgCode are passed through as given by the caller; they form part of the signed
        // data, so the captcha answer is covered by the signature.
        jsonObjectData.addProperty("key", imgCodeKey);
        jsonObjectData.addProperty("imgCode", imgCode);
        jsonObject.addProperty("data", jsonObjectData.toString());
        // Logged before sign is added, so the logged text shows the envelope without its
        // signature.
        Log.d("param", jsonObject.toString());

        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetrofitHelper.createApi(LoginServices.class).getSmsCode(jsonObject.toString());
    }

    /**
     * 用户登录
     *
     * @param phone 手机号
     * @param pswd  密码或验证码
     * @param type  登录方式0：验证 1：密码
     */
    @Override
    public Observable<HttpResult<UserInfoEntity>> loginByPhone(String phone, String pswd, int type, String imgCodeKey) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        jsonObject.addProperty("v", 1);
        jsonObject.addProperty("channel", "VIVO");
        jsonObject.addProperty("token", "");
        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("phone", phone);
        // type 0 sends pswd under code; any other value, not only 1, sends it under password.
        if (type == 0) {
            jsonObjectData.addProperty("code", pswd);
        } else {
            jsonObjectData.addProperty("password", pswd);
        }
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        jsonObject.addProperty("data", jsonObjectData.toString());

        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The endpoint choice repeats the same test, so code bodies always go to userLogin and
        // password bodies to userLoginPsw.
        if (type == 0) {
            return RetrofitHelper.createApi(LoginServices.class).userLogin(jsonObject.toString());
        } else {
            return RetrofitHelper.createApi(LoginServices.class).userLoginPsw(jsonObject.toString());
        }
    }

    /**
     * 获取首页banner图
     */
    public Observable<HttpResult<BannerListEntity>> getHomeBanners() {
        JsonObject jsonObject = new JsonObject();
        // Unlike the other calls, this body has no envelope, timestamp or signature; Constant.key
        // is passed to the service as a separate argument.
        jsonObject.addProperty("app", 3);
        return RetrofitHelper.createApi(LoginServices.class).getHomeBanners(Constant.key, jsonObject.toString());
    }

    /**
     * 首页-加载产品和banner图
     *
     * @param token 用户token
     */
    public Observable<HttpResult<HomeMainEntity>> getHomeList(String token) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        jsonObject.addProperty("v", 1);
        jsonObject.addProperty("channel", "VIVO");
        // The token sits in the envelope, outside data, so it is not covered by the signature; the
        // same holds in every method that sends a caller token.
        jsonObject.addProperty("token", token);
        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        jsonObject.addProperty("data", jsonObjectData.toString());
        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetrofitHelper.createApi(LoginServices.class).getHomeList(jsonObject.toString());
    }

    /**
     * 首页-产品查询列表
     *
     * @param token      用户token
     * @param moneyRange 金额范围,格式（$1-$2）
     * @param typeId     产品类型id
     * @param sort       排序条件
     * @param pageNum    分页页码
     * @param listType   列表类型
     * @param bannerId   banner id
     */
    public Observable<HttpResult<ProductListEntity>> getProductList(String token, String moneyRange, int typeId,
                                                                    int sort, int pageNum, int listType, int bannerId) {

        //解析起止金钱范围
        if (!moneyRange.contains("-")) {
            // Worked examples: "5000以上" becomes "5000-0", sending moneyMin "5000" and moneyMax
            // "0"; "1000以下" becomes "0-1000", sending moneyMin "0" and moneyMax "1000".
            if (moneyRange.contains("以上")) {
                moneyRange = moneyRange.replace("以上", "") + "-0";
            } else if (moneyRange.contains("以下")) {
                moneyRange = "0-" + moneyRange.replace("以下", "");
            } else {
                // Any other dash-free text, including an empty string, falls back to "0-0".
                // moneyRange must not be null, because contains is called on it first.
                moneyRange = "0-0";
            }
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        jsonObject.addProperty("v", 1);
        jsonObject.addProperty("channel", "VIVO");
        jsonObject.addProperty("token", token);
        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        jsonObjectData.addProperty("typeId", typeId);
        // A range such as "1000-5000" skips the rewriting and splits into moneyMin "1000" and
        // moneyMax "5000". Both bounds go out as strings, not numbers. Input that already contains
        // a dash needs text after it, because split drops trailing empty parts and split[1] is
        // read.
        String[] split = moneyRange.split("-");
        jsonObjectData.addProperty("moneyMax", split[1]);
        jsonObjectData.addProperty("moneyMin", split[0]);
        jsonObjectData.addProperty("sort", sort);
        jsonObjectData.addProperty("listType", listType);
        jsonObjectData.addProperty("bannerId", bannerId);
        jsonObjectData.addProperty("pageNum", pageNum);
        // pageSize is fixed at 100, as in getOrderList and getLoanTypes, so pageNum counts pages
        // of 100 entries: pageNum 2 asks for entries 101 to 200 if the server pages from 1.
        jsonObjectData.addProperty("pageSize", 100);
        jsonObject.addProperty("data", jsonObjectData.toString());
        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetrofitHelper.createApi(LoginServices.class).getProductList(jsonObject.toString());
    }


    /**
     * 获取我的订单
     *
     * @param token   用户token
     * @param pageNum 分页页码
     */
    public Observable<HttpResult<ProductListEntity>> getOrderList(String token, int pageNum) {
        // Same envelope as getHomeList; only pageNum and the fixed pageSize are added to the
        // signed data, and the result is parsed as ProductListEntity like the product list.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        jsonObject.addProperty("v", 1);
        jsonObject.addProperty("channel", "VIVO");
        jsonObject.addProperty("token", token);
        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("pageNum", pageNum);
        jsonObjectData.addProperty("pageSize", 100);
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        jsonObject.addProperty("data", jsonObjectData.toString());
        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetrofitHelper.createApi(LoginServices.class).getMyOrder(jsonObject.toString());
    }


    // Not implemented; always returns null.
    @Override
    public Observable<HttpResult> getOrderDetail(int orderId) {
        return null;
    }

    /**
     * 产品详情
     *
     * @param productId 产品记录id
     */
    public Observable<HttpResult<ProductEntity>> getProductDetail(String token, int productId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        jsonObject.addProperty("v", 1);
        jsonObject.addProperty("channel", "VIVO");
        jsonObject.addProperty("token", token);
        JsonObject jsonObjectData = new JsonObject();
        // productId is sent as a JSON number inside the signed data, while the token stays
        // unsigned in the envelope.
        jsonObjectData.addProperty("productId", productId);
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        jsonObject.addProperty("data", jsonObjectData.toString());
        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetrofitHelper.createApi(LoginServices.class).getProductDetail(jsonObject.toString());
    }

    /**
     * 添加领取记录
     *
     * @param productId 产品记录id
     */
    public Observable<HttpResult> addRecord(int productId, String token) {
        // Parameter order is productId then token, the reverse of getProductDetail, so callers
        // must not swap the two arguments by analogy.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        jsonObject.addProperty("v", 1);
        jsonObject.addProperty("channel", "VIVO");
        jsonObject.addProperty("token", token);
        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        jsonObjectData.addProperty("productId", productId);
        jsonObject.addProperty("data", jsonObjectData.toString());
        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetrofitHelper.createApi(LoginServices.class).addRecord(jsonObject.toString());
    }

    @Override
    public Observable<HttpResult<UserInfoEntity>> getUserInfo() {
        return null;
    }


    /**
     * Always requests page 1 with 100 entries and sends no filter fields, so a caller cannot page
     * further than the first 100 results.
     */
    public Observable<HttpResult<ProductListEntity>> getLoanTypes(String token) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        jsonObject.addProperty("v", 1);
        jsonObject.addProperty("channel", "VIVO");
        jsonObject.addProperty("token", token);

        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        jsonObjectData.addProperty("pageNum", 1);
        jsonObjectData.addProperty("pageSize", 100);
        jsonObject.addProperty("data", jsonObjectData.toString());
        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetrofitHelper.createApi(LoginServices.class).getLoanTypes(jsonObject.toString());
    }

    /**
     * 获取ab接口
     *
     * @param token 用户token
     */
    public Observable<HttpResult<GetABBean>> getab(String token) {
        // Only the common fields are signed, so the data for two calls differs only by timestamp,
        // as in getHomeList.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        jsonObject.addProperty("v", 1);
        jsonObject.addProperty("channel", "VIVO");
        jsonObject.addProperty("token", token);
        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        jsonObject.addProperty("data", jsonObjectData.toString());
        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetrofitHelper.createApi(LoginServices.class).getab(jsonObject.toString());
    }

    /**
     * The image travels only as the imgUrl string; this body carries no file bytes, and all six
     * string arguments are placed into the signed data as given.
     */
    public Observable<HttpResult<ImageUrlBean>> putimage(String token, String name, String phone, String productName, String content, String imgUrl) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        jsonObject.addProperty("v", 1);
        jsonObject.addProperty("channel", "VIVO");
        jsonObject.addProperty("token", token);

        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        jsonObjectData.addProperty("name", name);
        jsonObjectData.addProperty("phone", phone);
        jsonObjectData.addProperty("productName", productName);
        jsonObjectData.addProperty("content", content);
        jsonObjectData.addProperty("imgUrl", imgUrl);
        jsonObject.addProperty("data", jsonObjectData.toString());
        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetrofitHelper.createApi(LoginServices.class).putimage(jsonObject.toString());

    }


    public Observable<HttpResult<UserInfoEntity>> JGLogin(String token, String loginToken) {

        // loginToken goes inside the signed data while token stays in the envelope, so only
        // loginToken is covered by the signature.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        jsonObject.addProperty("v", 1);
        jsonObject.addProperty("channel", "VIVO");
        jsonObject.addProperty("token", token);

        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        jsonObjectData.addProperty("loginToken", loginToken);
        jsonObject.addProperty("data", jsonObjectData.toString());
        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetrofitHelper.createApi(LoginServices.class).JGLogin(jsonObject.toString());
    }


    public Observable<HttpResult<JpushBean>> JGHuanXin(String token, String pushId, String productId) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", Constant.APP_ID);
        // The envelope version is 3 here, while every other envelope in this class sends 1.
        jsonObject.addProperty("v", 3);
        jsonObject.addProperty("channel", "VIVO");
        jsonObject.addProperty("token", token);

        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("timestamp", System.currentTimeMillis());
        jsonObjectData.addProperty("appName", NAME);
        jsonObjectData.addProperty("pushId", pushId);
        // productId is sent as a string here, unlike the int productId of getProductDetail and
        // addRecord; type is fixed at 2 for every call.
        jsonObjectData.addProperty("productId", productId);
        jsonObjectData.addProperty("type", 2);
        jsonObject.addProperty("data", jsonObjectData.toString());
        try {
            jsonObject.addProperty("sign", RsaUtils.sign(jsonObjectData.toString().getBytes("UTF-8"), Constant.RSA_PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetrofitHelper.createApi(LoginServices.class).JGHuanXin(jsonObject.toString());
    }
}
