/*
 * Declares the app's backend calls as a Retrofit interface. Each method POSTs a form-encoded body
 * to the root path "/", and the caller-supplied "service" field tells the server which operation
 * to run. One endpoint therefore serves app updates, notices, login, video listing and detail,
 * search, forum posts, rankings and danmaku. The other fields carry that operation's parameters,
 * and the reply arrives as an RxJava Observable of the declared type. With Retrofit's RxJava
 * adapter the request is only sent once that Observable is subscribed, so building a call does
 * nothing on its own.
 */
package com.galveto.jian.network.api;

import com.galveto.jian.base.AppHelp;
import com.galveto.jian.base.AppHost;
import com.galveto.jian.base.AppUpdate;
import com.galveto.jian.base.DanmakuConfig;
import com.galveto.jian.base.DanmakuListResult;
import com.galveto.jian.base.DanmakuSendResult;
import com.galveto.jian.base.Forum;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.base.User;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.base.VodType;
import com.galveto.jian.bean.WebPlugin;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {
    /**
     * 3.1.APP
     */
// 1.APP更新
    @FormUrlEncoded
    @POST("/")
    Observable<AppUpdate> update(@Field("service") String service
    );

    // 2.APP公告
    @FormUrlEncoded
    @POST("/")
    Observable<String> noticeList(@Field("service") String service
    );

    // 3.APP教程
    @FormUrlEncoded
    @POST("/")
    Observable<AppHelp> help(@Field("service") String service
    );

    /**
     * 3.2.Web
     */
// 1.网络插件
    @FormUrlEncoded
    @POST("/")
    Observable<WebPlugin> webPlugin(@Field("service") String service
    );

    /**
     * 3.3.会员/赞助
     */
// 1.授权登录
    @FormUrlEncoded
    @POST("/")
    Observable<User> login(@Field("service") String service,
                           @Field("user_name") String user_name,
                           @Field("user_app_uid") String user_app_uid,
                           @Field("user_pwd") String user_pwd,
                           @Field("user_app_arch") String user_app_arch,
                           @Field("device_brand") String device_brand,
                           @Field("device_model") String device_model,
                           @Field("network") String network
    );

    // 2.在线留言
    @FormUrlEncoded
    @POST("/")
    Observable<Forum> addLeaveComments(@Field("service") String service,
                                       @Field("title") String title,
                                       @Field("content") String content
    );

    // 3.修改信息
    @FormUrlEncoded
    @POST("/")
    Observable<User> updateProfile(@Field("service") String service,
                                   @Field("display_name") String display_name,
                                   @Field("avatar_id") int avatar_id
    );

    /**
     * 3.4.资源主表
     */
// 1.基础筛选
    @FormUrlEncoded
    @POST("/")
    Observable<List<Videos>> homeVideos(@Field("service") String service
    );

    // 2.筛选类型
    @FormUrlEncoded
    @POST("/")
    Observable<List<Videos>> filters(@Field("service") String service,
                                     @Field("type_id") int type_id,
                                     @Field("virtual_key") String virtual_key
    );

    // 3.资源筛选
    @FormUrlEncoded
    @POST("/")
    Observable<List<Videos>> videos(@Field("service") String service,
                                    @Field("type_id") int type_id,
                                    @Field("page") int page,
                                    @Field("perpage") int perpage,
                                    @Field("type") String type,
                                    @Field("area") String area,
                                    @Field("year") String year,
                                    @Field("star") String star,
                                    @Field("state") String state,
                                    @Field("language") String language,
                                    @Field("order") String order,
                                    @Field("virtual_key") String virtual_key
    );

    // 4.分类查询
    @FormUrlEncoded
    @POST("/")
    Observable<List<VodType>> vodType(@Field("service") String service,
                                      @Field("virtual_type") int virtual_type
    );

    // 5.短剧主表
    @FormUrlEncoded
    @POST("/")
    Observable<List<Video>> shortVideos(@Field("service") String service,
                                        @Field("type_id") int type_id,
                                        @Field("page") int page,
                                        @Field("perpage") int perpage,
                                        @Field("order") String order
    );

    // 6.历史海报
    @FormUrlEncoded
    @POST("/")
    Observable<List<Video>> recordPosters(@Field("service") String service,
                                          @Field("vodIds") String vodIds
    );

    /**
     * 3.5.资源子表
     */
// 1.资源信息
    @FormUrlEncoded
    @POST("/")
    Observable<List<Videos>> video(@Field("service") String service,
                                   @Field("vodId") long vodId
    );

    // 2.播放源
    @FormUrlEncoded
    @POST("/")
    Observable<List<Videos>> playerSources(@Field("service") String service,
                                           @Field("vodId") long vodId
    );

    // 3.源码解码
    @FormUrlEncoded
    @POST("/")
    Observable<List<PlayerItem>> playerItem(@Field("service") String service,
                                            @Field("vodId") long vodId,
                                            @Field("player") String player
    );

    // 4.提交错误
    @FormUrlEncoded
    @POST("/")
    Observable<Forum> errorVideo(@Field("service") String service,
                                 @Field("vodId") long vodId,
                                 @Field("vodEp") int vodEp,
                                 @Field("content") String content,
                                 @Field("errorUrl") String errorUrl,
                                 @Field("errorTitle") String errorTitle,
                                 @Field("errorType") String errorType,
                                 @Field("user_app_uid") String user_app_uid,
                                 @Field("user_app_arch") String user_app_arch,
                                 @Field("device_brand") String device_brand,
                                 @Field("device_model") String device_model,
                                 @Field("network") String network,
                                 @Field("os") String os
    );

    // 5.综合搜索
    @FormUrlEncoded
    @POST("/")
    Observable<List<Videos>> searchAll(@Field("service") String service,
                                       @Field("search") String search,
                                       @Field("page") int page,
                                       @Field("perpage") int perpage,
                                       @Field("order") String order
    );

    // 6.热门搜索
    @FormUrlEncoded
    @POST("/")
    Observable<List<Videos>> hotSearches(@Field("service") String service
    );

    // 7.精确搜索
    @FormUrlEncoded
    @POST("/")
    Observable<List<Videos>> selectSearches(@Field("service") String service,
                                            @Field("search") String search
    );

    /**
     * 3.6.特别版专属
     */
// 1.主机线路
    @FormUrlEncoded
    @POST("/")
    Observable<List<AppHost>> host(@Field("service") String service,
                                   @Field("user_app_uid") String user_app_uid,
                                   @Field("user_app_arch") String user_app_arch,
                                   @Field("device_brand") String device_brand,
                                   @Field("device_model") String device_model,
                                   @Field("network") String network,
                                   @Field("os") String os
    );

    // 2.留言列表
    @FormUrlEncoded
    @POST("/")
    Observable<List<Videos>> getForums(@Field("service") String service,
                                       @Field("forumCid") long forumCid,
                                       @Field("forumSid") int forumSid,
                                       @Field("page") int page,
                                       @Field("perpage") int perpage
    );

    // 3.评论夹层
    @FormUrlEncoded
    @POST("/")
    Observable<List<Forum>> getCommentReplys(@Field("service") String service,
                                             @Field("forumId") long forumId
    );

    // 4.发布内容
    @FormUrlEncoded
    @POST("/")
    Observable<Forum> addForum(@Field("service") String service,
                               @Field("forumCid") long forumCid,
                               @Field("forumCidEp") int forumCidEp,
                               @Field("forumSid") int forumSid,
                               @Field("forumPid") long forumPid,
                               @Field("forumReplyToId") long forumReplyToId,
                               @Field("forumReplyToName") String forumReplyToName,
                               @Field("title") String title,
                               @Field("content") String content
    );

    // 5.删除内容
    @FormUrlEncoded
    @POST("/")
    Observable<Boolean> deleteForum(@Field("service") String service,
                                    @Field("forumId") long forumId
    );

    // 6.点赞内容
    @FormUrlEncoded
    @POST("/")
    Observable<Boolean> upForum(@Field("service") String service,
                                @Field("forumId") long forumId
    );

    // 7.取消点赞
    @FormUrlEncoded
    @POST("/")
    Observable<Boolean> cancelUpForum(@Field("service") String service,
                                      @Field("forumId") long forumId
    );

    // 8.实时排行
    @FormUrlEncoded
    @POST("/")
    Observable<List<Videos>> rank(@Field("service") String service,
                                  @Field("type_id") int type_id,
                                  @Field("perpage") int perpage,
                                  @Field("order") String order
    );

    /**
     * 3.7.弹幕系统
     */
// 1.弹幕配置
    @FormUrlEncoded
    @POST("/")
    Observable<DanmakuConfig> danmakuConfig(@Field("service") String service
    );

    // 2.弹幕列表
    @FormUrlEncoded
    @POST("/")
    Observable<DanmakuListResult> danmakuList(@Field("service") String service,
                                              @Field("vodId") long vodId,
                                              @Field("playNid") int playNid,
                                              @Field("startMs") long startMs,
                                              @Field("endMs") long endMs
    );

    // 3.发送弹幕
    @FormUrlEncoded
    @POST("/")
    Observable<DanmakuSendResult> sendDanmaku(@Field("service") String service,
                                              @Field("vodId") long vodId,
                                              @Field("playNid") int playNid,
                                              @Field("playTitle") String playTitle,
                                              @Field("positionMs") long positionMs,
                                              @Field("mode") int mode,
                                              @Field("color") String color,
                                              @Field("content") String content
    );

    // 4.标记举报
    @FormUrlEncoded
    @POST("/")
    Observable<Boolean> reportDanmaku(@Field("service") String service,
                                      @Field("danmakuId") long danmakuId,
                                      @Field("reason") int reason,
                                      @Field("content") String content
    );

    // 5.错误报告
    @FormUrlEncoded
    @POST("/")
    Observable<Forum> reportError(@Field("service") String service,
                                  @Field("error_scene") String error_scene,
                                  @Field("error_api") String error_api,
                                  @Field("error_message") String error_message,
                                  @Field("error_content") String error_content,
                                  @Field("vodId") long vodId,
                                  @Field("vod_name") String vod_name,
                                  @Field("play_from") String play_from,
                                  @Field("play_nid") int play_nid,
                                  @Field("play_title") String play_title,
                                  @Field("error_code") String error_code,
                                  @Field("user_app_uid") String user_app_uid,
                                  @Field("user_app_arch") String user_app_arch,
                                  @Field("device_brand") String device_brand,
                                  @Field("device_model") String device_model,
                                  @Field("network") String network,
                                  @Field("os") String os,
                                  @Field("versionCode") int versionCode
    );
}
