/*
 * Declares the Retrofit calls that the API classes build. Each call posts a form to PATH, which is
 * relative to the base URL the network layer is given, and returns the answer as raw text for the
 * caller to parse.
 */
package com.dranoto.cwxlm.api;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The server's one endpoint: every call posts its form fields with the fun that names the job, and
 * the answer's body comes back as text.
 */
public interface ApiService {
    String PATH = "api.php/AppApi/index";

    @FormUrlEncoded
    @POST(PATH)
    Observable<String> getAppConfig(@Field("fun") String fun);

    @FormUrlEncoded
    @POST(PATH)
    Observable<String> updateHeadPic(@Field("token") String token, @Field("headpic") String headpic, @Field("fun") String fun);

    @FormUrlEncoded
    @POST(PATH)
    Observable<String> queryByToken(@Field("token") String token, @Field("fun") String fun);

    /**
     * The caller's map goes out as form fields, with fun added as a field of its own.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<String> queryWithParams(@FieldMap Map<String, Object> params, @Field("fun") String fun);

    @FormUrlEncoded
    @POST(PATH)
    Observable<String> checkTel(@Field("typeId") int typeId, @Field("tel") String tel, @Field("fun") String fun);

    @FormUrlEncoded
    @POST(PATH)
    Observable<String> changePassword(@Field("token") String token, @Field("opwd") String opwd, @Field("npwd1") String npwd1, @Field("npwd2") String npwd2, @Field("fun") String fun);

    /**
     * The fields follow the parameter order, which is the order RetrievePwdApi passes them in.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<String> findPwd(@Field("typeId") int typeId, @Field("tel") String tel, @Field("verify") String verify, @Field("pwd1") String pwd1, @Field("pwd2") String pwd2, @Field("fun") String fun);
}
