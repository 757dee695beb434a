package com.galveto.jian.network.api;

import okhttp3.RequestBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 迅雷接口
 */
public interface ThunderApi {
    // 1.资源有效性判断
    @POST("/speed/res_status")
    Observable<Object> getSpeedStatus(@Header("Authorization") String token,
                                      @Query("verify_type") int verify_type,
                                      @Query("isgroup") int isgroup,
                                      @Query("isvip") int isvip,
                                      @Query("compress") int compress,
                                      @Body RequestBody body
    );

    // 2.资源加速拼装
    @POST("/speed/speedup")
    Observable<Object> getSpeedup(@Header("Authorization") String token,
                                  @Query("verify_type") int verify_type,
                                  @Query("isgroup") int isgroup,
                                  @Query("isvip") int isvip,
                                  @Query("compress") int compress,
                                  @Body RequestBody body
    );
}
