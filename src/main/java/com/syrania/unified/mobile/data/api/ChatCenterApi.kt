/*
 * Suspend Retrofit service behind the admin chat center. It lists, reads and searches sessions,
 * posts replies, switches between AI and human handling, and stars sessions or marks them read. It
 * also loads and saves tags, submits collaboration actions, and creates groups. Alongside a
 * session it can look up order timelines, customer orders, customer context, related orders and
 * offline messages. Each call stands alone and shares no client-side state. Long ids fill the path
 * segments, and Retrofit drops null query arguments, so the server only sees the filters the
 * caller actually sets.
 */
package com.syrania.unified.mobile.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Default limits differ per call: 100 for list, 50 for messages and search, 200 for history and 5
 * for customerOrders. A caller that needs more must pass limit explicitly. reply sends a map of
 * strings and star sends a map of booleans; the key names come from the caller. offlineMessages
 * with since left null sends no since parameter. saveTags and createGroup send typed request
 * bodies and receive the updated tags or the created group in return.
 */
interface ChatCenterApi {
    /** 工作台总览 */
    @GET("api/v2/admin/chat-center/overview")
    suspend fun overview(): OverviewResp

    /** 会话列表（multi-filter）。参数 category/status/scope/starred，q 关键词 */
    @GET("api/v2/admin/chat-center/list")
    suspend fun list(
        @Query("category") category: String? = null,
        @Query("status") status: String? = null,
        @Query("scope") scope: String? = null,
        @Query("q") q: String? = null,
        @Query("starred") starred: Boolean? = null,
        @Query("limit") limit: Int = 100,
    ): ListResp

    /** 单会话消息 */
    @GET("api/v2/admin/chat-center/{id}/messages")
    suspend fun messages(@Path("id") id: Long, @Query("limit") limit: Int = 50): MessagesResp

    /** 单会话历史消息，q 关键词搜索 */
    @GET("api/v2/admin/chat-center/{id}/history")
    suspend fun history(
        @Path("id") id: Long,
        @Query("q") q: String? = null,
        @Query("limit") limit: Int = 200,
    ): HistoryResp

    /** 跨会话消息检索 */
    @GET("api/v2/admin/chat-center/search")
    suspend fun search(
        @Query("q") q: String,
        @Query("limit") limit: Int = 50,
    ): SearchResp

    /** 回复会话 */
    @POST("api/v2/admin/chat-center/{id}/reply")
    suspend fun reply(@Path("id") id: Long, @Body body: Map<String, String>): ReplyResp

    /** 切换 AI / 人工接管 */
    @POST("api/v2/admin/chat-center/{id}/ai-toggle")
    suspend fun aiToggle(@Path("id") id: Long): CommonResp

    /** 加星 */
    @POST("api/v2/admin/chat-center/{id}/star")
    suspend fun star(@Path("id") id: Long, @Body body: Map<String, Boolean>): CommonResp

    /** 标记已读 */
    @POST("api/v2/admin/chat-center/{id}/mark-read")
    suspend fun markRead(@Path("id") id: Long): CommonResp

    /** Desk 会话标签 */
    @GET("api/v2/admin/chat-center/{id}/tags")
    suspend fun tags(@Path("id") id: Long): ChatSessionTagsResp

    /** 保存 Desk 会话标签 */
    @POST("api/v2/admin/chat-center/{id}/tags")
    suspend fun saveTags(
        @Path("id") id: Long,
        @Body body: ChatSessionTagsReq,
    ): ChatSessionTagsResp

    /** 提交内部协作动作 */
    @POST("api/v2/admin/chat-center/{id}/collab-actions")
    suspend fun submitCollabAction(
        @Path("id") id: Long,
        @Body body: ChatCollabActionReq,
    ): ChatCollabActionResp

    /** 会话分群列表 */
    @GET("api/v2/admin/chat-center/{id}/groups")
    suspend fun groups(@Path("id") id: Long): ChatGroupsResp

    /** 创建分群 */
    @POST("api/v2/admin/chat-center/{id}/groups")
    suspend fun createGroup(
        @Path("id") id: Long,
        @Body body: ChatGroupReq,
    ): ChatGroupResp

    /** 订单时间线 */
    @GET("api/v2/orders/{id}/timeline")
    suspend fun orderTimeline(@Path("id") id: Long): OrderTimelineResp

    /** 拉这个客户最近 N 条订单 */
    @GET("api/v2/chat/customer-orders")
    suspend fun customerOrders(
        @Query("userId") userId: Long,
        @Query("limit") limit: Int = 5,
    ): CustomerOrdersResp

    /** 客户上下文 */
    @GET("api/v2/chat/{sessionId}/customer-context")
    suspend fun customerContext(@Path("sessionId") sessionId: Long): CustomerContextResp

    /** 会话关联订单 */
    @GET("api/v2/chat/{sid}/related-orders")
    suspend fun relatedOrders(@Path("sid") sid: Long): RelatedOrdersResp

    /** 拉取离线消息（since 增量） */
    @GET("api/v2/chat/offline-messages")
    suspend fun offlineMessages(@Query("since") since: String? = null): OfflineMessagesResp
}
