package com.galveto.jian.network.api;

import okhttp3.RequestBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 迅雷接口
 */
public interface ThunderApi2 {
    // 1.资源有效性判断
    @POST("/speed_trial/query/")
    Observable<Object> query(@Body RequestBody body
    );

    // 2.资源加速拼装
    @POST("/speed_trial/commit/")
    Observable<Object> commit(@Body RequestBody body
    );
}
