/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, covering accounts,
 * classes, homework and notices, class posts, reviews, articles, the shop and orders, payment,
 * video upload and addresses, plus a few fixed URL strings. Retrofit reads the annotations and
 * builds an implementation at runtime. Each method returns an unstarted Call that the caller must
 * execute or enqueue, and its type argument decides which bean the response body is converted
 * into. Almost every request is a POST whose arguments travel in the query string through a
 * caller-built Map of parameter names to values. The methods share no state, and they need no set
 * order among themselves.
 */
package com.zm.guoxiaotong.net;

import com.zm.guoxiaotong.bean.AddChildBean;
import com.zm.guoxiaotong.bean.AddFollowSellerBean;
import com.zm.guoxiaotong.bean.AddScoreBean;
import com.zm.guoxiaotong.bean.AddressBean;
import com.zm.guoxiaotong.bean.AddressListBean;
import com.zm.guoxiaotong.bean.AlipayMsgBean;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.CancelFollowSellerBean;
import com.zm.guoxiaotong.bean.ClassInfo;
import com.zm.guoxiaotong.bean.ClassMessageBean;
import com.zm.guoxiaotong.bean.ClassReportBean;
import com.zm.guoxiaotong.bean.CommentListBean;
import com.zm.guoxiaotong.bean.DiscoverBean;
import com.zm.guoxiaotong.bean.DiscoverDetailBean;
import com.zm.guoxiaotong.bean.DiscoveryTagBean;
import com.zm.guoxiaotong.bean.DynamicBean;
import com.zm.guoxiaotong.bean.EditStudentBean;
import com.zm.guoxiaotong.bean.FollowBean;
import com.zm.guoxiaotong.bean.GoodDetailBean;
import com.zm.guoxiaotong.bean.GoodListBean;
import com.zm.guoxiaotong.bean.HelpBean;
import com.zm.guoxiaotong.bean.HomeWorkInfo;
import com.zm.guoxiaotong.bean.HomeworkDetailBean;
import com.zm.guoxiaotong.bean.MicroClassBean;
import com.zm.guoxiaotong.bean.MyAchievementBean;
import com.zm.guoxiaotong.bean.MyClassBean;
import com.zm.guoxiaotong.bean.News;
import com.zm.guoxiaotong.bean.NewsListBean;
import com.zm.guoxiaotong.bean.OrderDataBean;
import com.zm.guoxiaotong.bean.OrderDetailBean;
import com.zm.guoxiaotong.bean.OrderListBean;
import com.zm.guoxiaotong.bean.PerimeterListBean;
import com.zm.guoxiaotong.bean.PlayVideoBean;
import com.zm.guoxiaotong.bean.ProvinceBean;
import com.zm.guoxiaotong.bean.ReadBean;
import com.zm.guoxiaotong.bean.ReadStatusBean;
import com.zm.guoxiaotong.bean.RefreshContactsVosBean;
import com.zm.guoxiaotong.bean.ReportDetailBean;
import com.zm.guoxiaotong.bean.ReviewLabelBean;
import com.zm.guoxiaotong.bean.ReviewStudentBean;
import com.zm.guoxiaotong.bean.ReviewTeamBean;
import com.zm.guoxiaotong.bean.RoleBean;
import com.zm.guoxiaotong.bean.ScoreRecordListBean;
import com.zm.guoxiaotong.bean.SellerDetailMsgBean;
import com.zm.guoxiaotong.bean.SellerTagBean;
import com.zm.guoxiaotong.bean.SonListBean;
import com.zm.guoxiaotong.bean.StudentPerformanceBean;
import com.zm.guoxiaotong.bean.SuccCall;
import com.zm.guoxiaotong.bean.SuccCallPwd;
import com.zm.guoxiaotong.bean.TeacherRoleObj;
import com.zm.guoxiaotong.bean.TeamBean;
import com.zm.guoxiaotong.bean.UnreadNotify;
import com.zm.guoxiaotong.bean.UploadModel;
import com.zm.guoxiaotong.bean.UserInfo;
import com.zm.guoxiaotong.bean.WechatPayMsg;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BaseApi {

    /**
     * The trailing slash matters if this string is passed to Retrofit as the base URL. Retrofit
     * rejects a base URL that does not end in "/". With the slash kept, the relative path
     * "user/login" resolves to ".../api/user/login"; without it, the last segment "api" would be
     * dropped during resolution.
     */
    String SERVER_IP = "http://school-api.example:8080/api/";

    /* 在线客服链接*/
    String CLIENT_SERVICE_URL = "http://kefu.easemob.com/webim/im.html?tenantId=YOUR_TENANT_ID";
    /*新闻连接*/
    String NEWS_URL = "http://m.news.chinaso.com/news_article_v3.html?mname=%E5%9B%BD%E6%90%9C%E5%A4%B4%E6%9D%A1&";

    @GET
    Call<String> getIp(@Url String url);

    /*登录*/
    @POST("user/logon")
    Call<UserInfo> getLoginY(@QueryMap Map<String, String> map);

    @POST("user/login")
    Call<UserInfo> login(@QueryMap Map<String, String> map);

    /*发送作业*/
    @POST("homework/addHomework")
    Call<BaseModel> sendHomeWork(@QueryMap(encoded = true) Map<String, String> map);

    /*发送通知*/
    @POST("notify/addNotify")
    Call<BaseModel> sendNotify(@QueryMap(encoded = true) Map<String, String> map);

    /*获取验证码*/
    @POST("user/getValidCode")
    Call<BaseModel> getVerifyCode(@QueryMap Map<String, String> map);

    /*获取课程录播信息*/
    @POST("homework/getHomeworkLesson")
    Call<MicroClassBean> getMicroClassList(@QueryMap Map<String, String> map);

    /*获取通知列表*/
    @POST("notify/getNotifyList")
    Call<HomeWorkInfo> getNotify(@QueryMap Map<String, String> map);

    /*获取作业列表*/
    @POST("homework/getHomeworkList")
    Call<HomeWorkInfo> getHomeWork(@QueryMap Map<String, String> map);

    /*获取作业详情信息*/
    @POST("homework/getHomeworkDetail")
    Call<HomeworkDetailBean> getHomeWorkDetailMsg(@QueryMap Map<String, String> map);

    /*发布动态*/
    @POST("dynamics/addDynamics")
    Call<BaseModel> sendShare(@QueryMap(encoded = true) Map<String, String> map);

    /*刷新云信用户信息*/
    @POST("netease/refreshInfo")
    Call<BaseModel> getNimUserinfo(@QueryMap Map<String, String> map);

    /*获取阅读状态*/
    @POST("user/getReadStatus")
    Call<ReadStatusBean> getReadStatusMsg(@QueryMap Map<String, String> map);

    /*添加家长*/
    @POST("members/addParents")
    Call<BaseModel> getRoleMessage(@QueryMap Map<String, String> map);

    /*新闻分享回调*/
    @POST("news/shareNews")
    Call<BaseModel> sendCallBackMsg(@QueryMap Map<String, String> map);

    /*文章分享回调*/
    @POST("article/shareArticle")
    Call<BaseModel> sendCallBackMsg_disc(@QueryMap Map<String, String> map);

    /*获取作者信息*/
    @POST("mall/getAuthorInfo")
    Call<SellerDetailMsgBean> getSellerDetailMsg_(@QueryMap Map<String, String> map);

    /*审核动态*/
    @POST("dynamics/checkDynamics")
    Call<BaseModel> getShareVerifyMsg(@QueryMap Map<String, String> map);

    /*获取注册信息*/
    @POST("user/getRegisterInfo")
    Call<ClassInfo> getSchoolClassInfo(@QueryMap Map<String, String> map);

    /*获取班级信息*/
    @POST("members/getClassInfo")
    Call<ClassMessageBean> getClassMsgFromService(@QueryMap Map<String, String> map);

    /*根据id获取班级信息*/
    @POST("members/getClassInfoById")
    Call<ClassMessageBean> getStudentClassInfoMsg(@QueryMap Map<String, String> map);

    /*获取新闻列表*/
    @GET("news/getNewsList")
    Call<News> getNewsChannel();

    /*发送注册信息给服务器*/
    @POST("user/register")
    Call<BaseModel> regester(@QueryMap Map<String, String> map);

    /*获取新闻列表*/
    @GET
    Call<NewsListBean> getNewsList(@Url String url);

    /*获取更新角色*/
    @POST("members/getUpdateRole")
    Call<RoleBean> getGuardianRole(@QueryMap Map<String, String> map);

    /*获取学校角色*/
    @POST("user/getSchoolRole")
    Call<TeacherRoleObj> getSchoolTeacherMsg(@QueryMap Map<String, String> map);

    /*保存更新密码*/
    @POST("user/updatePassword")
    Call<BaseModel> updatePassword(@QueryMap Map<String, String> map);

    /*获取动态列表*/
    @POST("dynamics/getDynamicsList")
    Call<DynamicBean> getDynamic(@QueryMap Map<String, String> map);

    /*获取已读未读状态*/
    @POST("homework/readClassUser")
    Call<ReadBean> getHomeworkRead(@QueryMap Map<String, String> map);

    /*获取已读未读状态*/
    @POST("notify/readClassUser")
    Call<ReadBean> getNotifyRead(@QueryMap Map<String, String> map);

    /*删除动态*/
    @POST("dynamics/deleteDynamics")
    Call<BaseModel> getDeleteShareMsg(@QueryMap Map<String, String> map);

    /*获取发现列表头标签*/
    @POST("article/getTypeTag")
    Call<DiscoveryTagBean> getDiscoveryTopTag(@QueryMap Map<String, String> map);

    /*获取发现信息*/
    @POST("article/getArticleList")
    Call<DiscoverBean> getDiscoveryMsg(@QueryMap Map<String, String> map);

    /*获取孩子列表*/
    @POST("members/myChild")
    Call<SonListBean> getChilds(@QueryMap Map<String, String> map);

    /*切换孩子*/
    @POST("members/changeChild")
    Call<BaseModel> changeChild(@QueryMap Map<String, String> map);

    /*获取我的班级列表*/
    @POST("members/myClass")
    Call<MyClassBean> getMyClass(@QueryMap Map<String, String> map);

    /*获取关注的商家信息*/
    @POST("article/getFollowBusiness")
    Call<FollowBean> getFollowMsg(@QueryMap Map<String, String> map);

    /*获取商家列表*/
    @POST("article/getBusinessList")
    Call<PerimeterListBean> getPerimterListMsg(@QueryMap Map<String, String> map);

    /*获取商家标签*/
    @POST("article/getLoopTag")
    Call<SellerTagBean> getSellerTagMsg(@QueryMap Map<String, String> map);

    /*获取商家详细信息*/
    @POST("article/getBusinessInfo")
    Call<SellerDetailMsgBean> getSellerDetailMsg(@QueryMap Map<String, String> map);

    /*获取文章详情*/
    @POST("article/getArticleDetail")
    Call<DiscoverDetailBean> getDiscDetailMsg(@QueryMap Map<String, String> map);

    /*添加关注*/
    @POST("article/addFollowBusiness")
    Call<AddFollowSellerBean> addFollowSeller(@QueryMap Map<String, String> map);

    /**
     * This is the counterpart of addFollowSeller on the same article resource. It returns
     * CancelFollowSellerBean rather than the shared BaseModel, so callers read the result from a
     * type of its own. Swapping the type argument for BaseModel would change which fields the
     * converter can fill from the response.
     */
    @POST("article/deleteFollowBusiness")
    Call<CancelFollowSellerBean> cancelFollowSeller(@QueryMap Map<String, String> map);

    /*添加孩子 发送的信息*/
    @POST("members/addChild")
    Call<AddChildBean> getAddSonMessage(@QueryMap Map<String, String> map);

    /*获取班级成员*/
    @POST("comments/getClassStudent")
    Call<ReviewStudentBean> getReviewStudentMsg(@QueryMap Map<String, String> map);

    /*获取班级内所有组*/
    @POST("comments/getClassGroup")
    Call<ReviewTeamBean> getTeamMsg(@QueryMap Map<String, String> map);

    /*获取点评标签*/
    @POST("comments/getTagList")
    Call<ReviewLabelBean> getReviewLabel(@QueryMap Map<String, String> map);

    /*发布点评信息*/
    @POST("comments/addComment")
    Call<BaseModel> sendReviewMsg(@QueryMap Map<String, String> map);

    /*添加小组成员*/
    @POST("comments/addGroupStudent")
    Call<BaseModel> addTeamStudentMsg(@QueryMap Map<String, String> map);

    /*获取详细的评测报告*/
    @POST("comments/getDetailScore")
    Call<ReportDetailBean> getReportDetailMsg(@QueryMap Map<String, String> map);


    /*获取小组信息*/
    @POST("comments/getStudentGroup")
    Call<EditStudentBean> getGroupStudentMsg(@QueryMap Map<String, String> map);

    /*获取小组详细信息*/
    @POST("comments/getGroupDetail")
    Call<TeamBean> getTeamDetailMsg(@QueryMap Map<String, String> map);

    /*获取班级报告*/
    @POST("comments/getClassComment")
    Call<ClassReportBean> getClassReportMsg(@QueryMap Map<String, String> map);

    /*删除学生*/
    @POST("members/removeStudent")
    Call<BaseModel> deleteStudentFromClass(@QueryMap Map<String, String> map);

    /*修改小组信息*/
    @POST("comments/updateGroup")
    Call<BaseModel> updateTeamName(@QueryMap Map<String, String> map);

    /*增加小组信息*/
    @POST("comments/addGroup")
    Call<BaseModel> addTeamMsg(@QueryMap Map<String, String> map);

    /*删除小组信息*/
    @POST("comments/deleteGroup")
    Call<BaseModel> RelieveTeam(@QueryMap Map<String, String> map);

    /*移除小组成员*/
    @POST("comments/deleteGroupStudent")
    Call<BaseModel> deleteTeamPerson(@QueryMap Map<String, String> map);

    /*清零小组积分*/
    @POST("comments/clearGroupScore")
    Call<BaseModel> resetScore_team(@QueryMap Map<String, String> map);

    /*点赞*/
    @POST("dynamics/addDynamicLike")
    Call<SuccCall> addDynamicLike(@QueryMap Map<String, String> map);

    /*取消点赞*/
    @POST("dynamics/deleteDynamicLike")
    Call<SuccCall> deleteDynamicLike(@QueryMap Map<String, String> map);

    /*添加文章评论*/
    @POST("article/addArticleComment")
    Call<BaseModel> getCommentFeedback(@QueryMap Map<String, String> map);

    /*添加动态评论*/
    @POST("dynamics/addDynamicComment")
    Call<SuccCall> addDynamicComment(@QueryMap Map<String, String> map);

    /* 获取更多评论列表*/
    @POST("article/getArticleComment")
    Call<CommentListBean> getMoreMommentMsg(@QueryMap Map<String, String> map);

    /*删除评论*/
    @POST("dynamics/deleteDynamicComment")
    Call<BaseModel> deleteComment(@QueryMap Map<String, String> map);

    /*修改孩子信息*/
    @POST("members/updateChildInfo")
    Call<BaseModel> getUpdateSonMessage(@QueryMap Map<String, String> map);

    /*更新推送注册id*/
    @POST("user/updateRegId")
    Call<BaseModel> sendRegIdMsg(@QueryMap Map<String, String> map);

    /*刷新通讯录列表*/
    @POST("members/contactsList")
    Call<RefreshContactsVosBean> refreshContacts(@QueryMap Map<String, String> map);

    /**
     * This path sits under members, separate from user/updatePassword declared earlier. It also
     * returns SuccCallPwd instead of BaseModel, so callers of the two password methods must handle
     * different result types. Pointing one method at the other's path would also change which bean
     * the response is parsed into.
     */
    @POST("members/updatePassword")
    Call<SuccCallPwd> updatePwd(@QueryMap Map<String, String> map);

    @POST("members/updateHeadImg")
    Call<BaseModel> getUpdateChildAvatar(@QueryMap Map<String, String> map);

    /*修改手机号*/
    @POST("members/updateMemberMobile")
    Call<BaseModel> updatePhone(@QueryMap Map<String, String> map);

    /*修改身份关系*/
    @POST("members/updateMemberRole")
    Call<BaseModel> updateRole(@QueryMap Map<String, String> map);

    /*修改家长名称*/
    @POST("members/updateParentsName")
    Call<BaseModel> updateGuardianName(@QueryMap Map<String, String> map);

    /*获取商品列表*/
    @POST("mall/getGoodsList")
    Call<GoodListBean> getGoodList(@QueryMap Map<String, String> map);

    /*获取商品详细信息*/
    @POST("mall/getGoodsDetail")
    Call<GoodDetailBean> getGoodDetail(@QueryMap Map<String, String> map);

    /*获取帮助信息*/
    @POST("user/getHelpInfo")
    Call<HelpBean> getHelpMsg();

    /*提交用户反馈*/
    @POST("user/addFeedback")
    Call<BaseModel> getSuggestFeedback(@QueryMap(encoded = true) Map<String, String> map);

    /*创建订单*/
    @POST("mall/addOrder")
    Call<OrderDataBean> getOrderMsg(@QueryMap Map<String, String> map);

    /*获取订单列表*/
    @POST("mall/getNewOrderList")
    Call<OrderListBean> getOrderList(@QueryMap Map<String, String> map);

    /*获取订单详情*/
    @POST("mall/getOrderDetail")
    Call<OrderDetailBean> getOrderDetail(@QueryMap Map<String, String> map);

    /*获取阿里付款信息*/
    @POST("pay/orderPayByAli")
    Call<AlipayMsgBean> getAlipaymMsg(@QueryMap Map<String, String> map);

    /*获取微信付款信息*/
    @POST("pay/orderPayByWx")
    Call<WechatPayMsg> getWeixinMsg(@QueryMap Map<String, String> map);

    /*更改订单状态为取消*/
    @POST("mall/cancelOrder")
    Call<BaseModel> getOrderCancelMsg(@QueryMap Map<String, String> map);

    /*发送退货信息*/
    @POST("mall/returnOrderInfo")
    Call<BaseModel> getReturnMsg(@QueryMap Map<String, String> map);

    /*删除订单*/
    @POST("mall/deleteOrder")
    Call<BaseModel> getDeleteOrder(@QueryMap Map<String, String> map);

    /*确认 已签收*/
    @POST("mall/confirmOrder")
    Call<BaseModel> getOrderEnsureMsg(@QueryMap Map<String, String> map);

    /*获取成就信息*/
    @POST("score/getScoreList")
    Call<MyAchievementBean> getAchievement(@QueryMap Map<String, String> map);

    /*获取积分历史订单*/
    @POST("mall/getPointList")
    Call<ScoreRecordListBean> getScoreRecordList(@QueryMap Map<String, String> map);

    /*获取系统信息*/
    @POST("user/getSysInfo")
    Call<AddScoreBean> getAddScoreImage(@QueryMap Map<String, String> map);

    /*获取上传视频鉴权*/
    @POST("oss/createUploadVideo")
    Call<UploadModel> getuploadMsg(@QueryMap Map<String, String> map);

    /*上传完成 通知服务器*/
    @POST("oss/saveVideoInfo")
    Call<BaseModel> getUploadSuccessMsg(@QueryMap Map<String, String> map);

    /*删除微课*/
    @POST("oss/deleteVideoInfo")
    Call<BaseModel> getDeleteLessonMsg(@QueryMap Map<String, String> map);

    /*获取播放鉴权*/
    @POST("oss/getPlayInfo")
    Call<PlayVideoBean> getPlayAuth(@QueryMap Map<String, String> map);

    /*获取播放地址*/
    @POST("oss/getPlayInfo")
    Call<PlayVideoBean> getPlayUrl(@QueryMap Map<String, String> map);

    /*获取省份列表*/
    @POST("address/getAreaList")
    Call<ProvinceBean> getProvinceList(@QueryMap Map<String, String> map);

    /*添加收货地址*/
    @POST("address/addAddress")
    Call<BaseModel> getAddAddressMsg(@QueryMap Map<String, String> map);

    /*获取地址列表*/
    @POST("address/getAddressList")
    Call<AddressListBean> getAddressList(@QueryMap Map<String, String> map);

    /*清零学生积分*/
    @POST("comments/clearStudentScore")
    Call<BaseModel> resetScore(@QueryMap Map<String, String> map);

    /*标记作业已读*/
    @POST("homework/readHomework")
    Call<BaseModel> readHomework(@QueryMap Map<String, String> map);

    /*标记通知已读*/
    @POST("notify/readNotify")
    Call<BaseModel> readNotify(@QueryMap Map<String, String> map);

    /*修改收货信息*/
    @POST("address/updateAddress")
    Call<AddressBean> getAddressMessage(@QueryMap Map<String, String> map);

    /*设置默认收货地址*/
    @POST("address/updateDefaultAddress")
    Call<BaseModel> getSetDefaultAddress(@QueryMap Map<String, String> map);

    /*删除收货地址*/
    @POST("address/deleteAddress")
    Call<BaseModel> getDeleteAddress(@QueryMap Map<String, String> map);

    /*获取学生表现信息*/
    @POST("comments/getStudentComment")
    Call<StudentPerformanceBean> getStudentPerformanceMsg(@QueryMap Map<String, String> map);

    /*新闻点击数+1*/
    @POST("news/addNewsHit")
    Call<BaseModel> addHitNum_news(@QueryMap Map<String, String> map);

    /*文章点击数+1*/
    @POST("article/addArticleHit")
    Call<BaseModel> addHitNum(@QueryMap Map<String, String> map);

    /*上传日志*/
    @POST("user/addLog")
    Call<BaseModel> uploadInfo(@QueryMap Map<String, String> map);

    /*删除作业*/
    @POST("homework/deleteHomework")
    Call<BaseModel> deleteHomework(@QueryMap Map<String, String> map);

    /*删除学生提交的作业*/
    @POST("homework/deleteCommitHomework")
    Call<BaseModel> deleteHomeworkStudent(@QueryMap Map<String, String> map);

    /*删除通知*/
    @POST("notify/deleteNotify")
    Call<BaseModel> deleteNotify(@QueryMap Map<String, String> map);

    /*孩子更换班级*/
    @POST("members/updateChildClass")
    Call<BaseModel> SonChangeClass(@QueryMap Map<String, String> map);

    /**
     * This one and the next method form a pair on notify/msgReadUser and homework/msgReadUser.
     * They take the same map and return BaseModel, so choosing the wrong method only changes the
     * path prefix, sending notice parameters to the homework resource or the reverse.
     */
    @POST("notify/msgReadUser")
    Call<BaseModel> getMsgToUnReadNotify(@QueryMap Map<String, String> map);

    /**
     * This is the homework half of the msgReadUser pair, with the same map and the same BaseModel
     * result as the method above. Only the path prefix differs, so keep both methods in step when
     * the parameters or response type of either endpoint change.
     */
    @POST("homework/msgReadUser")
    Call<BaseModel> getMsgToUnReadHomework(@QueryMap Map<String, String> map);

    /*获取新消息*/
    @POST("user/getNewMessage")
    Call<UnreadNotify> getUnreadNotify(@QueryMap Map<String, String> map);

    /*退货*/
    @POST("mall/returnOrder")
    Call<BaseModel> getOrderReturnMsg(@QueryMap Map<String, String> map);

    /*提交作业*/
    @POST("homework/commitHomework")
    Call<BaseModel> getCommitHomeworkMsg(@QueryMap(encoded = true) Map<String, String> map);

}
