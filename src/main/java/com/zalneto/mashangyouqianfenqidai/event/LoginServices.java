/*
 * Retrofit service for the backend's endpoints. Each is a POST to a path relative to
 * Constant.BASE_URL that takes the whole request as one prebuilt String body and yields an
 * Observable of the HttpResult envelope. RetrofitHelper adds the scalars converter before Gson, so
 * the String goes out unchanged while the reply is parsed by Gson into the typed data.
 */
package com.zalneto.mashangyouqianfenqidai.event;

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
import com.zalneto.mashangyouqianfenqidai.retrofit.HttpResult;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginServices {

    @POST("getImgCode")
    Observable<HttpResult<ImageCodeEntity>> getImgCode(@Body String body);

    @POST("getSmsCode")
    Observable<HttpResult<SmsCodeEntity>> getSmsCode(@Body String body);

    @POST("userLogin")
    Observable<HttpResult<UserInfoEntity>> userLogin(@Body String body);

    @POST("userLoginPsw")
    Observable<HttpResult<UserInfoEntity>> userLoginPsw(@Body String body);

    /**
     * Besides the body, this sends the key header; LoginModelTest expects Constant.key there and
     * the plain body {"app":3} instead of the signed envelope.
     */
    @POST("getHomeBanners")
    Observable<HttpResult<BannerListEntity>> getHomeBanners(@Header("key") String key, @Body String body);

    @POST("getHomeList")
    Observable<HttpResult<HomeMainEntity>> getHomeList(@Body String body);

    @POST("getProductList")
    Observable<HttpResult<ProductListEntity>> getProductList(@Body String body);

    @POST("getMyOrder")
    Observable<HttpResult<ProductListEntity>> getMyOrder(@Body String body);

    @POST("getProductDetail")
    Observable<HttpResult<ProductEntity>> getProductDetail(@Body String body);

    /**
     * Raw HttpResult leaves data untyped, and the test answers this call with null data.
     */
    @POST("addRecord")
    Observable<HttpResult> addRecord(@Body String body);

    @POST("getLoanTypes")
    Observable<HttpResult<ProductListEntity>> getLoanTypes(@Body String body);

    @POST("getab")
    Observable<HttpResult<GetABBean>> getab(@Body String body);

    @POST("putimage")
    Observable<HttpResult<ImageUrlBean>> putimage(@Body String body);

    @POST("JGLogin")
    Observable<HttpResult<UserInfoEntity>> JGLogin(@Body String body);

    @POST("JGHuanXin")
    Observable<HttpResult<JpushBean>> JGHuanXin(@Body String body);
}
