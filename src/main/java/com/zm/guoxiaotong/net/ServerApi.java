/*
 * Builds the parameter map for each server request and hands it to the matching method of the
 * wrapped BaseApi, returning the Retrofit Call that method gives back. Each public method follows
 * the same path: it creates a fresh string-to-string map, stores its arguments under the field
 * names the server expects, and converts numbers with String.valueOf. Optional fields are left out
 * when their argument is zero, "0" or empty, and a flag argument sometimes chooses between two or
 * more BaseApi methods. The only shared state is the baseApi reference set by the constructor, and
 * no map is reused across calls. Under Retrofit, a returned Call is not sent until the caller runs
 * execute or enqueue on it.
 */
package com.zm.guoxiaotong.net;

import android.text.TextUtils;
import android.util.Log;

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
import com.zm.guoxiaotong.utils.MyLog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Holds no per-request state, so one instance can build any number of Calls in any order.
 * Arguments pass through unchanged except where a method tests them to drop an optional field or
 * to pick an endpoint.
 */
public class ServerApi {

    /**
     * Every request method delegates through this reference. It is public and not final, so
     * outside code can swap it after construction, and every later call then goes to the new
     * instance.
     */
    public BaseApi baseApi;

    /**
     * Stores the given api as is. A null api is only noticed later, as a NullPointerException on
     * the first request method called.
     */
    public ServerApi(BaseApi api) {
        baseApi = api;
    }

    /**
     * Sends only the mobile number. Like every method here, it returns the Call without running
     * it.
     */
    public Call<BaseModel> getVerifyCode(String mobile) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("mobile", mobile);
        return baseApi.getVerifyCode(infos);
    }

    /**
     * The argument names differ from the wire names: verifycode is sent as validCode and
     * invitationCode as inviteCode. All three fields are put even when an argument is null,
     * because HashMap accepts null values.
     */
    public Call<ClassInfo> getSchoolClassInfo(String mobile, String verifycode, String invitationCode) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("mobile", mobile);
        infos.put("validCode", verifycode);
        infos.put("inviteCode", invitationCode);
        return baseApi.getSchoolClassInfo(infos);
    }

    /**
     * Nine fields are always sent. Several argument names map to other keys: name becomes
     * realName, studentName childName, studentBirth childBirth, sex childGender and relation
     * roleId.
     */
    public Call<BaseModel> regester(String mobile, String name, String studentName,
                                    String studentBirth, String sex, String relation, String classId,
                                    String schoolId, String password) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("mobile", mobile);
        infos.put("realName", name);
        infos.put("childName", studentName);
        infos.put("childBirth", studentBirth);
        infos.put("childGender", sex);
        infos.put("roleId", relation);
        infos.put("classId", classId);
        infos.put("schoolId", schoolId);
        infos.put("password", password);
        return baseApi.regester(infos);
    }

    /**
     * Uses the same validCode key as getSchoolClassInfo. The code gives no old password here, only
     * the mobile, the code and the new password.
     */
    public Call<BaseModel> updatePassword(String mobile, String validCode, String password) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("mobile", mobile);
        infos.put("validCode", validCode);
        infos.put("password", password);
        return baseApi.updatePassword(infos);
    }

    /**
     * mobile and password are always sent. token is added only when registrationId is neither null
     * nor "" (TextUtils.isEmpty covers both). roleId is added only when relationship is non-zero,
     * so relationship 3 sends "3" and relationship 0 sends no roleId key.
     */
    public Call<UserInfo> login(String phone, String pwd, int relationship, String registrationId) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("mobile", phone);
        infos.put("password", pwd);
        if (!TextUtils.isEmpty(registrationId))
            infos.put("token", registrationId);
        if (relationship != 0)
            infos.put("roleId", String.valueOf(relationship));
        MyLog.e("wang-ServerApi-login mobile:" + phone);
        return baseApi.login(infos);
    }

    /**
     * Unlike login, roleId is always sent here, even when typeId is 0. studentId is left out only
     * when it is 0; for example, studentId 57 goes out as "57".
     */
    public Call<UserInfo> getLoginY(String token, int typeId, long studentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("token", token);
        infos.put("roleId", String.valueOf(typeId));
        if (studentId != 0)
            infos.put("studentId", String.valueOf(studentId));
        MyLog.e("wang-ServerApi-getLoginY roleId:" + typeId);
        MyLog.e("wang-ServerApi-getLoginY studentId:" + studentId);
        return baseApi.getLoginY(infos);
    }

    /**
     * Sends both ids exactly as given. The map's toString is passed to MyLog.e before the Call is
     * built.
     */
    public Call<BaseModel> sendRegIdMsg(String uid, String regId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        infos.put("regId", regId);
        MyLog.e("wang-ServerApi-sendRegIdMsg:" + infos.toString());
        return baseApi.sendRegIdMsg(infos);
    }

    /**
     * Passes the caller's own map straight through without adding or checking any field, so the
     * caller owns its contents.
     */
    public Call<BaseModel> uploadInfo(Map<String, String> header) {
        return baseApi.uploadInfo(header);
    }


    /**
     * studentId is the only optional field and is dropped when it is 0. num is already a string
     * and goes out unchanged as pageNum.
     */
    public Call<HomeWorkInfo> getNotify(int typeId, long studentId, String schoolId, long uid, String num) {
        Map<String, String> infos = new HashMap<>();
        infos.put("typeId", String.valueOf(typeId));
        if (studentId != 0)
            infos.put("studentId", String.valueOf(studentId));
        infos.put("schoolId", schoolId);
        infos.put("uid", String.valueOf(uid));
        infos.put("pageNum", num);
        MyLog.e("wang-ServerApi-getNotify map:" + infos.toString());
        return baseApi.getNotify(infos);
    }

    /**
     * Differs from getNotify: studentId depends on typeId being 2, not on the studentId value. So
     * typeId 2 with studentId 0 still sends "0", and any other typeId never sends studentId.
     */
    public Call<HomeWorkInfo> getHomeWork(int typeId, long studentId, String schoolId, long uid, String pageNum) {
        Map<String, String> infos = new HashMap<>();
        infos.put("typeId", String.valueOf(typeId));
        if (typeId == 2)
            infos.put("studentId", String.valueOf(studentId));
        infos.put("schoolId", schoolId);
        infos.put("uid", String.valueOf(uid));
        infos.put("pageNum", pageNum);
        MyLog.e("wang-ServerApi-getHomeWork:" + infos.toString());
        return baseApi.getHomeWork(infos);
    }

    /**
     * Sends notifyId, schoolId and isRead. getHomeworkRead builds the same three fields, but puts
     * the id under homeworkId.
     */
    public Call<ReadBean> getNotifyRead(String id, String schoolId, String isRead) {
        Map<String, String> infos = new HashMap<>();
        infos.put("notifyId", id);
        infos.put("schoolId", schoolId);
        infos.put("isRead", isRead);
        MyLog.e("wang-ServerApi-getNotifyRead:" + infos.toString());
        return baseApi.getNotifyRead(infos);
    }

    /**
     * Mirrors getNotifyRead, with the id under homeworkId. The map text is written with
     * android.util.Log.d rather than MyLog.
     */
    public Call<ReadBean> getHomeworkRead(String id, String schoolId, String isRead) {
        Map<String, String> infos = new HashMap<>();
        infos.put("homeworkId", id);
        infos.put("schoolId", schoolId);
        infos.put("isRead", isRead);
        Log.d("lhq", infos.toString());
        return baseApi.getHomeworkRead(infos);
    }

    /**
     * studentId is tested with studentId.equals("0"), so it must not be null. For example, "0"
     * omits the field and "14" sends it.
     */
    public Call<BaseModel> readNotify(String notifyId, String studentId, String schoolId, String uid) {
        Map<String, String> infos = new HashMap<>();
        infos.put("notifyId", notifyId);
        if (!studentId.equals("0"))
            infos.put("studentId", studentId);
        infos.put("schoolId", schoolId);
        infos.put("uid", uid);
        return baseApi.readNotify(infos);
    }

    /**
     * Unlike readNotify, studentId is always sent here, including the value "0".
     */
    public Call<BaseModel> readHomework(String homeworkId, String studentId, String schoolId, String uid) {
        Map<String, String> infos = new HashMap<>();
        infos.put("homeworkId", homeworkId);
        infos.put("studentId", studentId);
        infos.put("schoolId", schoolId);
        infos.put("uid", uid);
        return baseApi.readHomework(infos);
    }

    /**
     * extraTitle, extraUrl and imgParaList are always put, null or not. classIdList is the only
     * field left out, and only when classId is null or "".
     */
    public Call<BaseModel> sendHomeWork(long uid, int roleId, String schoolId, String content, String classId,
                                        String imgPaths, String extra_title, String extra_url) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", String.valueOf(uid));
        infos.put("roleId", String.valueOf(roleId));
        infos.put("schoolId", schoolId);
        infos.put("content", content);
        infos.put("extraTitle", extra_title);
        infos.put("extraUrl", extra_url);
        if (!TextUtils.isEmpty(classId))
            infos.put("classIdList", classId);
        infos.put("imgParaList", imgPaths);
        MyLog.e("wang-ServerApi-sendHomeWork:" + infos.toString());
        return baseApi.sendHomeWork(infos);
    }

    /**
     * selectType always goes out as visibleRole, so 0 is sent as "0". teacherRole and classIdList
     * are dropped when their strings are null or empty.
     */
    public Call<BaseModel> sendNotify(String uid, String roleId, String schoolId, String content, String classId,
                                      String imgPaths, int selectType, String selectIds) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        infos.put("roleId", roleId);
        infos.put("schoolId", schoolId);
        infos.put("content", content);
        infos.put("visibleRole", String.valueOf(selectType));
        if (!TextUtils.isEmpty(selectIds))
            infos.put("teacherRole", selectIds);
        if (!TextUtils.isEmpty(classId))
            infos.put("classIdList", classId);
        infos.put("imgParaList", imgPaths);
        MyLog.e("wang-ServerApi-sendNotify map:" + infos.toString());
        return baseApi.sendNotify(infos);

    }

    /**
     * typeId, schoolId and uid are always sent. studentId is added only when it is non-zero.
     */
    public Call<UnreadNotify> getUnreadNotify(int typeId, String schoolId, long uid, long studentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("typeId", String.valueOf(typeId));
        infos.put("schoolId", schoolId);
        infos.put("uid", String.valueOf(uid));
        if (studentId != 0)
            infos.put("studentId", String.valueOf(studentId));

        return baseApi.getUnreadNotify(infos);
    }

    /**
     * from chooses both the key and the endpoint. 0 sends homeworkId to deleteHomework; any other
     * value, such as 1 or -1, sends notifyId to deleteNotify. uid is put first and goes with
     * either branch.
     */
    public Call<BaseModel> deleteHomeword(int from, String uid, String id) {

        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        Call<BaseModel> result;
        if (from == 0) {
            infos.put("homeworkId", id);
            result = baseApi.deleteHomework(infos);
        } else {
            infos.put("notifyId", id);
            result = baseApi.deleteNotify(infos);
        }

        return result;
    }


    /**
     * typeId 1 sends uid as teacherId and ignores studentId. Any other typeId ignores uid and adds
     * studentId when it is non-zero. For example, typeId 2 with studentId 0 yields a map holding
     * only schoolId.
     */
    public Call<ReadStatusBean> getReadStatusMsg(int typeId, String uid, String schoolId, long studentId) {
        Map<String, String> infos = new HashMap<>();
        if (typeId == 1) infos.put("teacherId", uid);
        else if (studentId != 0)
            infos.put("studentId", String.valueOf(studentId));
        infos.put("schoolId", schoolId);
        return baseApi.getReadStatusMsg(infos);

    }

    /**
     * student is compared with student.equals("0"), so it must not be null. classId and schoolId
     * are sent as the list fields classIdList and schoolIdList only when non-empty. imgParaList is
     * always put.
     */
    public Call<BaseModel> sendShare(long uid, int typeid, String content, String classId,
                                     String imagePaths, String student, String schoolId) {
        Map<String, String> infos = new HashMap<>();

        infos.put("uid", String.valueOf(uid));
        infos.put("typeId", String.valueOf(typeid));
        infos.put("content", content);

        MyLog.e("SendNotifyActivity --> sendShare studentId: " + student);
        if (!student.equals("0"))
            infos.put("studentId", student);
        if (!TextUtils.isEmpty(classId))
            infos.put("classIdList", classId);
        if (!TextUtils.isEmpty(schoolId))
            infos.put("schoolIdList", schoolId);
        infos.put("imgParaList", imagePaths);

        MyLog.d("lhq", "发分享=" + infos.toString());
        return baseApi.sendShare(infos);

    }

    /**
     * typeId and pageNum are always sent. Each id, uid included, is added only when non-zero. For
     * example, uid 0, classId 9 and the rest 0 sends typeId, pageNum and classId "9". The result
     * comes from getDynamic.
     */
    public Call<DynamicBean> getShare(long uid, int typeId, int pageNum, long studentId, long classId, long gradeId, long schoolId) {
        Map<String, String> infos = new HashMap<>();
        if (uid != 0)
            infos.put("uid", String.valueOf(uid));
        infos.put("typeId", String.valueOf(typeId));
        infos.put("pageNum", String.valueOf(pageNum));
        if (studentId != 0)
            infos.put("studentId", String.valueOf(studentId));
        if (classId != 0)
            infos.put("classId", String.valueOf(classId));
        if (gradeId != 0)
            infos.put("gradeId", String.valueOf(gradeId));
        if (schoolId != 0)
            infos.put("schoolId", String.valueOf(schoolId));

        MyLog.e("wang-ServerApi-getShare:" + infos.toString());
        return baseApi.getDynamic(infos);
    }

    /**
     * uid is already a String, so String.valueOf returns it unchanged, except that null becomes
     * the text "null". studentId is added only when non-zero.
     */
    public Call<SuccCall> addDynamicLike(String uid, String id, long studentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", String.valueOf(uid));
        infos.put("dynamicId", id);
        if (studentId != 0)
            infos.put("studentId", String.valueOf(studentId));

        return baseApi.addDynamicLike(infos);
    }

    /**
     * Needs only the like's own id; no user or dynamic id is sent.
     */
    public Call<SuccCall> deleteDynamicLike(String id) {
        Map<String, String> infos = new HashMap<>();
        infos.put("likeId", id);

        return baseApi.deleteDynamicLike(infos);
    }

    /**
     * parentId and receiverUid are always put, as given. studentId is dropped when it is 0, and
     * receiverSid when it is null or "". The map is logged with android.util.Log.d before the
     * request is built.
     */
    public Call<SuccCall> addDynamicComment(String dynamicId, String parentId, long uid, long studentId, String receiverUid, String receiverSid, String content) {
        Map<String, String> infos = new HashMap<>();
        infos.put("dynamicId", dynamicId);
        infos.put("parentId", parentId);
        infos.put("uid", String.valueOf(uid));
        if (studentId != 0)
            infos.put("studentId", String.valueOf(studentId));
        infos.put("receiverUid", receiverUid);
        if (!TextUtils.isEmpty(receiverSid))
            infos.put("receiverSid", receiverSid);
        infos.put("content", content);
        Log.d("lhq", "添加评论=" + infos.toString());
        return baseApi.addDynamicComment(infos);
    }

    /**
     * The int commentId is converted to text and is the only field sent.
     */
    public Call<BaseModel> deleteComment(int commentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("commentId", String.valueOf(commentId));
        return baseApi.deleteComment(infos);

    }

    /**
     * The test is written as "2".equals(typeId), so a null typeId simply skips studentId instead
     * of throwing. uid and dynamicId are always sent. The four MyLog.e calls run before the map is
     * filled.
     */
    public Call<BaseModel> deleteShareMsg(String typeId, String uid, String studentId, String share_id) {
        Map<String, String> infos = new HashMap<>();
        MyLog.e("ServerApi --> deleteShareMsg typeId: " + typeId);
        MyLog.e("ServerApi --> deleteShareMsg uid: " + uid);
        MyLog.e("ServerApi --> deleteShareMsg studentId: " + studentId);
        MyLog.e("ServerApi --> deleteShareMsg dynamicId: " + share_id);

        if ("2".equals(typeId)) infos.put("studentId", studentId);
        infos.put("uid", uid);
        infos.put("dynamicId", share_id);
        return baseApi.getDeleteShareMsg(infos);
    }

    /**
     * Takes no parameters and builds no map; it forwards directly to BaseApi.
     */
    public Call<News> getNewsChannel() {
        return baseApi.getNewsChannel();
    }

    /**
     * act chooses both the id key and the endpoint. 0 sends newsId to sendCallBackMsg; any other
     * act sends articleId to sendCallBackMsg_disc. studentId is added only for typeId 2, and
     * shareId and typeId are always sent.
     */
    public Call<BaseModel> sendCallBackMsg(int act, int shareId, String id, int typeId, String uid, String studentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("shareId", String.valueOf(shareId));
        infos.put("typeId", String.valueOf(typeId));
        infos.put("uid", uid);
        if (typeId == 2) infos.put("studentId", studentId);
        if (act == 0) {
            infos.put("newsId", id);
            return baseApi.sendCallBackMsg(infos);
        } else {
            infos.put("articleId", id);
            return baseApi.sendCallBackMsg_disc(infos);
        }
    }

    /**
     * News counterpart of addHitNum: the same typeId 2 rule for studentId, with the id sent as
     * newsId.
     */
    public Call<BaseModel> addHitNum_new(String id, int typeId, String uid, String studentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("newsId", id);
        infos.put("typeId", String.valueOf(typeId));
        infos.put("uid", uid);
        if (typeId == 2) infos.put("studentId", studentId);
        return baseApi.addHitNum_news(infos);
    }


    /**
     * appTypeId goes out as typeId. A non-empty businesId asks for that business's articles;
     * otherwise the tagId, recommended and uid filters are sent, each only when non-zero.
     */
    public Call<DiscoverBean> getDiscoveryArticleList(int pageNum, String schoolId, String businesId, int tagId, int recommend, int appTypeId, long uid) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("pageNum", String.valueOf(pageNum));
        infos.put("schoolId", schoolId);
        infos.put("typeId", String.valueOf(appTypeId));
        // For example, businesId "12" with tagId 5 sends only pageNum, schoolId, typeId and
        // businessId "12". businesId "" with tagId 5, recommend 0 and uid 0 sends tagId "5"
        // instead.
        if (!TextUtils.isEmpty(businesId)) {
            infos.put("businessId", String.valueOf(businesId));
        } else {
            if (tagId != 0)
                infos.put("tagId", String.valueOf(tagId));
            if (recommend != 0)
                infos.put("recommended", String.valueOf(recommend));
            if (uid != 0)
                infos.put("uid", String.valueOf(uid));
        }
        return baseApi.getDiscoveryMsg(infos);

    }

    /**
     * The only field is uid, converted from long.
     */
    public Call<FollowBean> getFollowMsg(long uid) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("uid", String.valueOf(uid));
        return baseApi.getFollowMsg(infos);
    }

    /**
     * articleId is logged before the map is built. All three fields are always sent.
     */
    public Call<DiscoverDetailBean> getDiscDetailMsg(long articleId, String schoolId, int typeId) {
        MyLog.e("ServerApi --> getDiscDetailMsg: " + articleId);
        Map<String, String> infos = new HashMap<>();
        infos.put("articleId", String.valueOf(articleId));
        infos.put("schoolId", schoolId);
        infos.put("typeId", String.valueOf(typeId));
        return baseApi.getDiscDetailMsg(infos);
    }

    /**
     * The article version of addHitNum_new. studentId is added only when typeId is 2, and the
     * whole map is passed to MyLog.e.
     */
    public Call<BaseModel> addHitNum(long id, int typeId, String uid, String studentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("articleId", String.valueOf(id));
        infos.put("typeId", String.valueOf(typeId));
        infos.put("uid", uid);
        if (typeId == 2) infos.put("studentId", studentId);
        MyLog.e("wang-ServerApi-addHitNum map:" + infos);
        return baseApi.addHitNum(infos);
    }

    /**
     * parentid and pageNo are always sent, even when 0. The request goes to BaseApi's
     * getMoreMommentMsg.
     */
    public Call<CommentListBean> getCommentMsg(String articleId, int parentid, int pageNo) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("articleId", articleId);
        infos.put("parentId", String.valueOf(parentid));
        infos.put("pageNum", String.valueOf(pageNo));
        return baseApi.getMoreMommentMsg(infos);
    }

    /**
     * Builds the same three tag fields as getSellerTagMsg, but sends them to the discovery tag
     * endpoint.
     */
    public Call<DiscoveryTagBean> getDiscoveryTopTag(int tagType, int tagLevel, int parentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("tagType", String.valueOf(tagType));
        infos.put("tagLevel", String.valueOf(tagLevel));
        infos.put("parentId", String.valueOf(parentId));
        return baseApi.getDiscoveryTopTag(infos);
    }

    /**
     * businessId is already a String, so String.valueOf only turns null into "null".
     */
    public Call<AddFollowSellerBean> addFollowSeller(String businessId, String uid) {
        Map<String, String> infos = new HashMap<>();
        infos.put("businessId", String.valueOf(businessId));
        infos.put("uid", uid);
        return baseApi.addFollowSeller(infos);
    }

    /**
     * Cancels by the follow record's own id (memberBusinessId), not by businessId.
     */
    public Call<CancelFollowSellerBean> cancelFollowSeller(int memberBusinessId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("memberBusinessId", String.valueOf(memberBusinessId));
        return baseApi.cancelFollowSeller(infos);
    }

    /**
     * uid, schoolId, businessId and typeId are always sent. articleId is added only when it is
     * non-zero.
     */
    public Call<SellerDetailMsgBean> getSellerDetailMsg(String schoolId, String businessId, long articleId, String uid, int typeId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        infos.put("schoolId", schoolId);
        infos.put("businessId", String.valueOf(businessId));
        infos.put("typeId", String.valueOf(typeId));
        if (articleId != 0)
            infos.put("articleId", String.valueOf(articleId));
        MyLog.e("wang-ServerApi-getSellerDetailMsg map:" + infos.toString());
        return baseApi.getSellerDetailMsg(infos);
    }

    /**
     * Same fields and rules as getDiscoveryTopTag, sent to getSellerTagMsg.
     */
    public Call<SellerTagBean> getSellerTagMsg(int tagType, int tagLevel, int parentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("tagType", String.valueOf(tagType));
        infos.put("tagLevel", String.valueOf(tagLevel));
        infos.put("parentId", String.valueOf(parentId));
        return baseApi.getSellerTagMsg(infos);
    }

    /**
     * When isFirst is true, only schoolId is sent and areaId, tagId and pageNum are ignored.
     * Otherwise areaId replaces schoolId when non-zero, tagId is added when non-zero, and pageNum
     * is always sent. For example, isFirst false, areaId 7, tagId 0 and pageNum 2 sends areaId "7"
     * and pageNum "2".
     */
    public Call<PerimeterListBean> getPerimterListMsg(String schoolId, int areaId, int tagId, int pageNum, boolean isFirst) {
        Map<String, String> infos = new HashMap<>();
        if (isFirst) {
            infos.put("schoolId", String.valueOf(schoolId));
            MyLog.e("wang-ServerApi-getPerimterListMsg schoolId:" + schoolId);
        } else {
            if (areaId == 0) {
                infos.put("schoolId", String.valueOf(schoolId));
                MyLog.e("wang-ServerApi-getPerimterListMsg schoolId:" + schoolId);
            } else {
                infos.put("areaId", String.valueOf(areaId));
                MyLog.e("wang-ServerApi-getPerimterListMsg areaId :" + areaId);
            }
            if (tagId != 0) {
                infos.put("tagId", String.valueOf(tagId));
                MyLog.e("wang-ServerApi-getPerimterListMsg tagId :" + tagId);
            }
            infos.put("pageNum", String.valueOf(pageNum));
            MyLog.e("wang-ServerApi-getPerimterListMsg pageNum :" + pageNum);
        }

        return baseApi.getPerimterListMsg(infos);
    }


    /**
     * Shares getCommentFeedback with SendComment but takes int receiver ids. studentId is added
     * only when act is 2, receiverSid only when non-zero, and receiverUid is always sent, even as
     * "0".
     */
    public Call<BaseModel> AddCommentMsg(int act, int id, int parentId, String uid, String studentId, int receiverUid, int receiverSid, String content) {
        HashMap<String, String> infos = new HashMap<>();
        if (2 == act) infos.put("studentId", studentId);
        if (receiverSid != 0)
            infos.put("receiverSid", String.valueOf(receiverSid));
        infos.put("articleId", String.valueOf(id));
        infos.put("receiverUid", String.valueOf(receiverUid));
        infos.put("parentId", String.valueOf(parentId));
        infos.put("uid", uid);
        infos.put("content", content);
        return baseApi.getCommentFeedback(infos);
    }

    /**
     * Same endpoint and studentId rule as AddCommentMsg, but it has no receiverSid field and
     * receiverUid is passed as a string.
     */
    public Call<BaseModel> SendComment(int act, int id, int parentId, String uid, String studentId, String receiverUid, String content) {
        Map<String, String> infos = new HashMap<>();
        if (act == 2) {
            infos.put("studentId", studentId);
        }
        infos.put("articleId", String.valueOf(id));
        infos.put("receiverUid", receiverUid);
        infos.put("parentId", String.valueOf(parentId));
        infos.put("uid", uid);
        infos.put("content", content);
        return baseApi.getCommentFeedback(infos);
    }

    /**
     * Looks the class up by classId alone.
     */
    public Call<ClassMessageBean> getStudentClassInfoMsg(String classId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("classId", classId);
        return baseApi.getStudentClassInfoMsg(infos);
    }

    /**
     * Sends the target classId and the studentId; studentId is always put, even 0.
     */
    public Call<BaseModel> SonChangeClassMsg(String classId, long studentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("classId", classId);
        infos.put("studentId", String.valueOf(studentId));
        return baseApi.SonChangeClass(infos);
    }


    /**
     * Looks a class up by invite code instead of by classId; the result type matches
     * getStudentClassInfoMsg.
     */
    public Call<ClassMessageBean> getClassMsgFromService(String code) {
        Map<String, String> infos = new HashMap<>();
        infos.put("inviteCode", code);
        return baseApi.getClassMsgFromService(infos);
    }

    /**
     * All six fields are always sent. sex is an int here and becomes childGender, for example 1
     * becomes "1".
     */
    public Call<AddChildBean> addSon(String name, String studentBirth, int sex, String roleId, String classId, long memberId) {
        MyLog.e("ServerApi --> addSon: " + classId);
        Map<String, String> infos = new HashMap<>();
        infos.put("childName", name);
        infos.put("childBirth", studentBirth);
        infos.put("childGender", String.valueOf(sex));
        infos.put("roleId", roleId);
        infos.put("classId", classId);
        infos.put("memberId", String.valueOf(memberId));
        return baseApi.getAddSonMessage(infos);
    }

    /**
     * Only studentId is sent.
     */
    public Call<RoleBean> getGuardianRole(String studentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("studentId", studentId);
        return baseApi.getGuardianRole(infos);
    }

    /**
     * All four fields are always put, and the whole map is passed to MyLog.e.
     */
    public Call<BaseModel> getRoleMessage(String mobile, String realName, String roleId, String studentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("mobile", mobile);
        infos.put("realName", realName);
        infos.put("roleId", roleId);
        infos.put("studentId", studentId);
        MyLog.e("wang-ServerApi-getRoleMessage:" + infos.toString());
        return baseApi.getRoleMessage(infos);
    }

    /**
     * Every field is optional: studentId and sex are dropped at 0, and birthDate when null or "".
     * With all three unset, an empty map is sent. The endpoint is getUpdateSonMessage, also used
     * by getSonBirthdayMessage and by the "son" branch of updateGuardianName.
     */
    public Call<BaseModel> sendChangeSexMessage(long studentId, int sex, String birthDate) {
        Map<String, String> infos = new HashMap<>();
        if (studentId != 0)
            infos.put("studentId", String.valueOf(studentId));
        if (sex != 0)
            infos.put("childGender", String.valueOf(sex));
        if (!TextUtils.isEmpty(birthDate))
            infos.put("childBirth", birthDate);
        MyLog.e("wang-ServerApi-sendChangeSexMessage:" + infos.toString());
        return baseApi.getUpdateSonMessage(infos);
    }

    public Call<SonListBean> getChilds(long uid) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", String.valueOf(uid));
        return baseApi.getChilds(infos);
    }

    /**
     * typeId.equals("2") means typeId must not be null. studentId is added only for "2"; uid and
     * headImg are always sent to getUpdateChildAvatar.
     */
    public Call<BaseModel> getUpdateHeadImg(String studentId, String uid, String typeId, String headImg) {
        Map<String, String> infos = new HashMap<>();
        infos.put("typeId", typeId);
        if (typeId.equals("2"))
            infos.put("studentId", studentId);
        infos.put("uid", uid);
        infos.put("headImg", headImg);
        MyLog.e("wang-ServerApi-getUpdateHeadImg:" + infos.toString());
        return baseApi.getUpdateChildAvatar(infos);
    }


    /**
     * Always sends both fields to getUpdateSonMessage, unlike sendChangeSexMessage, which drops
     * empty ones.
     */
    public Call<BaseModel> getSonBirthdayMessage(String studentId, String birthday) {
        Map<String, String> infos = new HashMap<>();
        infos.put("childBirth", birthday);
        infos.put("studentId", studentId);
        return baseApi.getUpdateSonMessage(infos);
    }

    /**
     * The id goes out under the key childId.
     */
    public Call<BaseModel> getUpdateChild(long heChildId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("childId", String.valueOf(heChildId));
        return baseApi.changeChild(infos);
    }

    /**
     * tag "son" sends childName and studentId to getUpdateSonMessage. Any other tag, null
     * included, because "son".equals is used, sends realname (lower-case n) and memberId to
     * updateGuardianName. The arguments the chosen branch does not use are ignored.
     */
    public Call<BaseModel> updateGuardianName(String memberId, String realname, String studentId, String tag) {
        Map<String, String> infos = new HashMap<>();
        Call<BaseModel> result;
        if ("son".equals(tag)) {
            infos.put("childName", realname);
            infos.put("studentId", studentId);
            MyLog.e("wang-ServerApi-getUpdateSonMessage map:" + infos.toString());
            result = baseApi.getUpdateSonMessage(infos);
        } else {
            infos.put("realname", realname);
            infos.put("memberId", memberId);
            MyLog.e("wang-ServerApi-updateGuardianName map:" + infos.toString());
            result = baseApi.updateGuardianName(infos);
        }
        return result;
    }

    /**
     * The new mobile and its validCode are sent together with uid.
     */
    public Call<BaseModel> updatePhone(String uid, String mobile, String validCode) {
        Map<String, String> infos = new HashMap<>();
        infos.put("mobile", mobile);
        infos.put("uid", uid);
        infos.put("validCode", validCode);
        return baseApi.updatePhone(infos);
    }

    /**
     * The old password goes as oldPassword and the new one as password, the same key that
     * updatePassword and regester use.
     */
    public Call<SuccCallPwd> updatePwd(String uid, String oldpwd, String newpwd) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        infos.put("oldPassword", oldpwd);
        infos.put("password", newpwd);
        return baseApi.updatePwd(infos);
    }

    /**
     * All three fields are always sent.
     */
    public Call<BaseModel> updateRole(String studentId, String uid, String roleId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("studentId", studentId);
        infos.put("uid", uid);
        infos.put("roleId", roleId);
        return baseApi.updateRole(infos);
    }

    /**
     * The four flags are sent only when non-zero. businessId and tagId are dropped only when they
     * equal exactly "0"; TextUtils.equals treats null as different from "0", so null or "" is
     * still put. studentId is added only for typeId 2.
     */
    public Call<GoodListBean> getGoodList(int sortType, int pageNo, String uid,
                                          int typeId, String studentId, int isRecommend,
                                          int isBest, int isNew, int isGroup, String businessId, String tagId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        infos.put("typeId", String.valueOf(typeId));
        if (typeId == 2)
            infos.put("studentId", studentId);
        infos.put("sortType", String.valueOf(sortType));
        infos.put("pageNum", String.valueOf(pageNo));
        if (isRecommend != 0)
            infos.put("isRecommend", String.valueOf(isRecommend));
        if (isBest != 0)
            infos.put("isBest", String.valueOf(isBest));
        if (isNew != 0)
            infos.put("isNew", String.valueOf(isNew));
        if (isGroup != 0)
            infos.put("isGroup", String.valueOf(isGroup));
        if (!TextUtils.equals(businessId, "0"))
            infos.put("businessId", businessId);
        if (!TextUtils.equals(tagId, "0"))
            infos.put("tagId", tagId);
        return baseApi.getGoodList(infos);
    }

    /**
     * goodsId is the only field.
     */
    public Call<GoodDetailBean> getGoodDetail(int goodsId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("goodsId", String.valueOf(goodsId));
        return baseApi.getGoodDetail(infos);
    }

    /**
     * TextUtils.equals makes the typeId "2" test safe with a null typeId. remark is sent as
     * postscript, and addressId and shippingId are always put.
     */
    public Call<OrderDataBean> getOrder(String typeId, String studentId, String shippingId,
                                        String uid, int goodsId, int goodsNum,
                                        String addressId, String remark) {
        Map<String, String> infos = new HashMap<>();
        infos.put("typeId", typeId);
        if (TextUtils.equals(typeId, "2"))
            infos.put("studentId", studentId);
        infos.put("shippingId", shippingId);
        infos.put("uid", uid);
        infos.put("goodsId", String.valueOf(goodsId));
        infos.put("goodsNum", String.valueOf(goodsNum));
        infos.put("addressId", addressId);
        infos.put("postscript", remark);

        MyLog.e("wang-ServerApi-getOrder:" + infos.toString());
        return baseApi.getOrderMsg(infos);
    }

    /**
     * Both fields pass through as given strings.
     */
    public Call<AddScoreBean> getAddScoreImage(String typeId, String uid) {
        Map<String, String> infos = new HashMap<>();
        infos.put("typeId", typeId);
        infos.put("uid", uid);
        return baseApi.getAddScoreImage(infos);
    }

    /**
     * typeId.equals needs a non-null typeId. orderStyle 1 sends payStatus; 0 sends neither status;
     * any other value sends orderStatus. For example, orderStyle 3 with orderStatus 2 adds
     * orderStatus "2".
     */
    public Call<OrderListBean> getOrderList(String typeId, int pageNum, String studentId, String uid, int payStatus, int orderStatus, int orderStyle) {
        Map<String, String> infos = new HashMap<>();
        infos.put("typeId", String.valueOf(typeId));
        infos.put("pageNum", String.valueOf(pageNum));
        if (typeId.equals("2"))
            infos.put("studentId", studentId);
        if (orderStyle == 1) {
            infos.put("payStatus", String.valueOf(payStatus));
        } else if (orderStyle != 0) {
            infos.put("orderStatus", String.valueOf(orderStatus));
        }
        infos.put("uid", uid);
        return baseApi.getOrderList(infos);
    }

    /**
     * Only orderId is sent.
     */
    public Call<OrderDetailBean> getOrderDetail(String orderId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("orderId", orderId);
        return baseApi.getOrderDetail(infos);
    }

    /**
     * Only uid is sent.
     */
    public Call<AddressListBean> getAddressList(String uid) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        return baseApi.getAddressList(infos);
    }

    /**
     * Carries the same seven fields as getAddMessage, plus addressId, and goes to
     * getAddressMessage instead of getAddAddressMsg.
     */
    public Call<AddressBean> getAddressMessage(String areaId, String uid,
                                               String consignee, String address, String mobile,
                                               String prop, String provinceCity, String addressId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("areaId", areaId);
        infos.put("uid", uid);
        infos.put("consignee", consignee);
        infos.put("address", address);
        infos.put("mobile", mobile);
        infos.put("prop", prop);
        infos.put("provinceCity", provinceCity);
        infos.put("addressId", addressId);
        return baseApi.getAddressMessage(infos);
    }

    /**
     * type.equals needs a non-null type. studentId is added only when type is "2", and type goes
     * out as typeId.
     */
    public Call<ScoreRecordListBean> getScoreRecord(String type, int num, String studentId, String uid) {
        Map<String, String> infos = new HashMap<>();
        infos.put("typeId", type);
        infos.put("pageNum", String.valueOf(num));
        if (type.equals("2"))
            infos.put("studentId", studentId);
        infos.put("uid", uid);
        return baseApi.getScoreRecordList(infos);
    }

    /**
     * Both fields pass through unchanged, and the map is passed to MyLog.e.
     */
    public Call<ProvinceBean> getProvinceList(String pid, String areaLevel) {
        Map<String, String> infos = new HashMap<>();
        infos.put("pid", pid);
        infos.put("areaLevel", areaLevel);
        MyLog.e("wang-ServerApi-getProvinceList:" + infos.toString());
        return baseApi.getProvinceList(infos);
    }

    /**
     * uid is a String, so String.valueOf only changes null into "null".
     */
    public Call<BaseModel> getSetDefaultAddress(String uid, String addressId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", String.valueOf(uid));
        infos.put("addressId", addressId);
        return baseApi.getSetDefaultAddress(infos);
    }

    /**
     * Deletes by addressId alone, converted from long.
     */
    public Call<BaseModel> getDeleteAddress(long addressId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("addressId", String.valueOf(addressId));
        return baseApi.getDeleteAddress(infos);
    }

    /**
     * Sends the fields of a new address, with no addressId, to getAddAddressMsg.
     */
    public Call<BaseModel> getAddMessage(String areaId, String uid, String consignee, String address,
                                         String mobile, String prop, String provinceCity) {
        Map<String, String> infos = new HashMap<>();
        infos.put("areaId", areaId);
        infos.put("uid", uid);
        infos.put("consignee", consignee);
        infos.put("address", address);
        infos.put("mobile", mobile);
        infos.put("prop", prop);
        infos.put("provinceCity", provinceCity);
        return baseApi.getAddAddressMsg(infos);
    }

    /**
     * Only uid is sent.
     */
    public Call<MyClassBean> getMyClass(long uid) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", String.valueOf(uid));
        return baseApi.getMyClass(infos);
    }

    /**
     * typeId and uid are always sent, even when 0.
     */
    public Call<RefreshContactsVosBean> RefreshContacts(int typeId, long uid) {
        Map<String, String> infos = new HashMap<>();
        infos.put("typeId", String.valueOf(typeId));
        infos.put("uid", String.valueOf(uid));
        return baseApi.refreshContacts(infos);
    }


    /**
     * myTag 1 sends studentList to resetScore. Any other value sends groupList to resetScore_team.
     * The list the branch does not use is ignored.
     */
    public Call<BaseModel> resetScore(int myTag, String studentList, String groupList) {
        Map<String, String> infos = new HashMap<>();
        Call<BaseModel> result;
        if (myTag == 1) {
            infos.put("studentList", studentList);
            result = baseApi.resetScore(infos);
        } else {
            infos.put("groupList", groupList);
            result = baseApi.resetScore_team(infos);
        }
        return result;

    }

    /**
     * Only classId is sent.
     */
    public Call<ReviewLabelBean> getReviewLabel(String classId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("classId", classId);
        return baseApi.getReviewLabel(infos);
    }

    /**
     * Same single field as getReviewLabel, sent to getTeamMsg.
     */
    public Call<ReviewTeamBean> getTeamMsg(String classId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("classId", classId);
        return baseApi.getTeamMsg(infos);
    }


    /**
     * groupId is logged, then sent as the only field.
     */
    public Call<TeamBean> getTeamDetailMsg(String groupId) {
        Map<String, String> infos = new HashMap<>();
        MyLog.e("yc=====ServerApi --> getTeamDetailMsg:groupId====" + groupId);
        infos.put("groupId", groupId);
        return baseApi.getTeamDetailMsg(infos);
    }

    /**
     * Only groupId is sent.
     */
    public Call<BaseModel> RelieveTeam(String groupId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("groupId", groupId);
        return baseApi.RelieveTeam(infos);
    }

    /**
     * Only classId is sent.
     */
    public Call<ReviewStudentBean> getReviewStudentMsg(String classId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("classId", classId);
        return baseApi.getReviewStudentMsg(infos);
    }

    /**
     * studentListJson is put as given under studentList, and name goes out as groupName. All six
     * fields are always sent.
     */
    public Call<BaseModel> getCreateTeamMsg(String classId, String schoolId, String uid, String roleId, String name, String studentListJson) {
        Map<String, String> infos = new HashMap<>();
        infos.put("classId", classId);
        infos.put("schoolId", schoolId);
        infos.put("uid", uid);
        infos.put("roleId", roleId);
        infos.put("groupName", name);
        infos.put("studentList", studentListJson);
        return baseApi.addTeamMsg(infos);
    }

    /**
     * Removes one member by studentGroupId alone.
     */
    public Call<BaseModel> DeleteTeamPerson(String studentGroupId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("studentGroupId", studentGroupId);
        MyLog.e("yc=====ServerApi --> DeleteTeamPerson:studentGroupId====" + studentGroupId);
        return baseApi.deleteTeamPerson(infos);
    }

    /**
     * json is sent as given under studentList, alongside groupId.
     */
    public Call<BaseModel> addTeamStudentMsg(String groupId, String json) {
        Map<String, String> infos = new HashMap<>();
        infos.put("groupId", groupId);
        infos.put("studentList", json);
        MyLog.e("wang-ServerApi-addTeamStudentMsg:" + infos.toString());
        return baseApi.addTeamStudentMsg(infos);
    }

    /**
     * studentList goes out only for myTag 1, 3 or 5 with isContainNull false. groupList goes out
     * for myTag 2 or 4 whatever isContainNull is. For example, myTag 3 with isContainNull true
     * sends neither list, only classId, uid, roleId, tagId and content.
     */
    public Call<BaseModel> sendReviewMsg(int myTag, boolean isContainNull, String classId, String uid, String roleId, int tagId, String studentList, String groupList, String content) {
        Map<String, String> infos = new HashMap<>();
        infos.put("classId", classId);
        infos.put("uid", uid);
        infos.put("roleId", roleId);
        infos.put("tagId", String.valueOf(tagId));
        if (myTag == 1 && !isContainNull) {
            infos.put("studentList", studentList);
        } else if (myTag == 3 && !isContainNull) {
            infos.put("studentList", studentList);
        } else if (myTag == 5 && !isContainNull) {
            infos.put("studentList", studentList);
        }
        if (myTag == 2 || myTag == 4) {
            infos.put("groupList", groupList);
        }
        infos.put("content", content);
        MyLog.e("yc=====ServerApi --> sendReviewMsg map: " + infos.toString());
        return baseApi.sendReviewMsg(infos);
    }

    /**
     * dateType is converted from int and always sent.
     */
    public Call<ClassReportBean> getClassReportMsg(String classId, String schoolId, int dateType) {
        Map<String, String> infos = new HashMap<>();
        infos.put("classId", classId);
        infos.put("schoolId", schoolId);
        infos.put("dateType", String.valueOf(dateType));
        MyLog.e("wang-ServerApi-getClassReportMsg:" + infos.toString());
        return baseApi.getClassReportMsg(infos);
    }

    /**
     * uid and roleId are added only when myTag is 2. The other five fields are always sent.
     */
    public Call<StudentPerformanceBean> getStudentPerformanceMsg(int myTag, String studentId, String schoolId, String uid, String roleId, int dateType, int pageNum, int typeId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("studentId", studentId);
        infos.put("schoolId", schoolId);
        infos.put("typeId", String.valueOf(typeId));
        if (myTag == 2) {
            infos.put("uid", uid);
            infos.put("roleId", roleId);
        }
        infos.put("dateType", String.valueOf(dateType));
        infos.put("pageNum", String.valueOf(pageNum));

        MyLog.e("wang-ServerApi-getStudentPerformanceMsg map:" + infos.toString());
        return baseApi.getStudentPerformanceMsg(infos);
    }

    /**
     * Same myTag 2 rule as getStudentPerformanceMsg, keyed by classId. tagType is added only when
     * non-zero.
     */
    public Call<ReportDetailBean> getReportDetailMsg(int myTag, String classId, String schoolId, String roleId, String uid, int dateType, int pageNum, int tagType) {
        Map<String, String> infos = new HashMap<>();
        infos.put("classId", classId);
        infos.put("schoolId", schoolId);
        if (myTag == 2) {
            infos.put("roleId", roleId);
            infos.put("uid", uid);
        }
        if (tagType != 0)
            infos.put("tagType", String.valueOf(tagType));
        infos.put("dateType", String.valueOf(dateType));
        infos.put("pageNum", String.valueOf(pageNum));
        MyLog.e("wang-ServerApi-getReportDetailMsg map:" + infos.toString());
        return baseApi.getReportDetailMsg(infos);
    }

    /**
     * Sends both ids exactly as given.
     */
    public Call<EditStudentBean> getGroupStudentMsg(String classId, String studentId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("classId", classId);
        infos.put("studentId", studentId);
        return baseApi.getGroupStudentMsg(infos);
    }

    /**
     * Removes one student from one class; both ids are always sent.
     */
    public Call<BaseModel> deleteStudentFromClass(String studentId, String classId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("classId", classId);
        infos.put("studentId", studentId);
        return baseApi.deleteStudentFromClass(infos);
    }

    /**
     * newName goes out as groupName, the same key getCreateTeamMsg uses.
     */
    public Call<BaseModel> updateTeamName(String classId, String groupId, String newName) {
        Map<String, String> infos = new HashMap<>();
        infos.put("classId", classId);
        infos.put("groupId", groupId);
        infos.put("groupName", newName);
        return baseApi.updateTeamName(infos);
    }

    /**
     * message goes out as content and imagePaths as imgParaList, to getSuggestFeedback.
     */
    public Call<BaseModel> getFeedbackMsg(long uid, String email, String message, String imagePaths) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", String.valueOf(uid));
        infos.put("email", email);
        infos.put("content", message);
        infos.put("imgParaList", imagePaths);
        return baseApi.getSuggestFeedback(infos);
    }

    /**
     * Takes no parameters and builds no map.
     */
    public Call<HelpBean> getHelpMsg() {
        return baseApi.getHelpMsg();
    }

    /**
     * pageNum and pageSize are each dropped when 0. For example, getAchievement("8", 0, 2) sends
     * studentId "8" and pageNum "2" but no pageSize.
     */
    public Call<MyAchievementBean> getAchievement(String studentId, int pageSize, int pageNum) {
        Map<String, String> infos = new HashMap<>();
        infos.put("studentId", studentId);
        if (pageNum != 0)
            infos.put("pageNum", String.valueOf(pageNum));
        if (pageSize != 0)
            infos.put("pageSize", String.valueOf(pageSize));
        MyLog.e("wang-ServerApi-getAchievement:" + infos.toString());
        return baseApi.getAchievement(infos);
    }

    /**
     * nimuid is sent under the plain uid key.
     */
    public Call<BaseModel> updateNimUserInfo(String nimuid) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", nimuid);
        return baseApi.getNimUserinfo(infos);
    }

    /**
     * The caller chooses the id key. Because puts run in order, key "uid" overwrites the uid value
     * and key "msgType" is overwritten by msgType. key must not be null, since key.equals picks
     * the endpoint: "homeworkId" goes to the homework endpoint, anything else to the notify one.
     */
    public Call<BaseModel> getNotifyMsgToUnread(String uid, String key, String value, String msgType) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        infos.put(key, value);
        infos.put("msgType", msgType);
        MyLog.e("wang-ServerApi-getNotifyMsgToUnread:" + infos.toString());

        return key.equals("homeworkId") ? baseApi.getMsgToUnReadHomework(infos) : baseApi.getMsgToUnReadNotify(infos);
    }

    /**
     * rangeType is converted from int and always sent with uid and dynamicId.
     */
    public Call<BaseModel> getShareVerifyMsg(long uid, String dynamicId, int rangeType) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", String.valueOf(uid));
        infos.put("dynamicId", dynamicId);
        infos.put("rangeType", String.valueOf(rangeType));
        MyLog.e("wang-ServerApi-getShareVerifyMsg:" + infos.toString());
        return baseApi.getShareVerifyMsg(infos);
    }


    /**
     * Only schoolId is sent.
     */
    public Call<TeacherRoleObj> getTeacherObjMsg(String schoolId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("schoolId", schoolId);

        return baseApi.getSchoolTeacherMsg(infos);
    }

    /**
     * Images go under imgList here, not the imgParaList key the other send methods use.
     */
    public Call<BaseModel> getCommitHomeworkMsg(String uid, String homeworkId, String receiverId, String content, String imagePaths) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        infos.put("homeworkId", homeworkId);
        infos.put("receiverId", receiverId);
        infos.put("content", content);
        infos.put("imgList", imagePaths);
        MyLog.e("wang-ServerApi-getCommitHomeworkMsg:" + infos.toString());
        return baseApi.getCommitHomeworkMsg(infos);
    }

    /**
     * uid, pageNum and homeworkId are always sent. receiverId is added only when typeId is 2, and
     * typeId itself is not sent.
     */
    public Call<HomeworkDetailBean> getHomeWorkDetailMsg(int typeId, String uid, String homeworkId, String receiverId, int pageNum) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        infos.put("pageNum", String.valueOf(pageNum));
        infos.put("homeworkId", homeworkId);
        if (typeId == 2)
            infos.put("receiverId", receiverId);

        return baseApi.getHomeWorkDetailMsg(infos);
    }

    /**
     * All three ids are always sent.
     */
    public Call<BaseModel> deleteHomeworkStudent(String studentId, String receiverId, String homeworkId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("studentId", studentId);
        infos.put("receiverId", receiverId);
        infos.put("homeworkId", homeworkId);
        return baseApi.deleteHomeworkStudent(infos);
    }

    /**
     * All three strings pass through unchanged, and the map is passed to MyLog.e.
     */
    public Call<UploadModel> getuploadmsg(String title, String description, String fileName) {
        Map<String, String> infos = new HashMap<>();
        infos.put("title", title);
        infos.put("description", description);
        infos.put("fileName", fileName);
        MyLog.e("wang-ServerApi-getuploadmsg:" + infos.toString());
        return baseApi.getuploadMsg(infos);
    }

    /**
     * Pairs a videoId with the homework and user.
     */
    public Call<BaseModel> getUploadSuccessMsg(String uid, String homeworkId, String videoId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        infos.put("homeworkId", homeworkId);
        infos.put("videoId", videoId);
        return baseApi.getUploadSuccessMsg(infos);
    }

    /**
     * Both fields pass through as strings.
     */
    public Call<MicroClassBean> getMicroClassList(String homeworkId, String typeId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("homeworkId", homeworkId);
        infos.put("typeId", typeId);
        return baseApi.getMicroClassList(infos);
    }

    /**
     * lessonUrl is sent under the key videoId. studentId is dropped when null or "", and lessonId
     * and homeworkId are always put.
     */
    public Call<PlayVideoBean> getPlayUrl(String lessonUrl, String uid, String studentId, String lessonId, String homeworkId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("videoId", lessonUrl);
        infos.put("uid", uid);
        if (!TextUtils.isEmpty(studentId))
            infos.put("studentId", studentId);
        infos.put("lessonId", lessonId);
        infos.put("homeworkId", homeworkId);
        return baseApi.getPlayUrl(infos);
    }

    /**
     * All three ids are always sent.
     */
    public Call<BaseModel> getDeleteLessonMsg(String uid, String lessonId, String homeworkId) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        infos.put("lessonId", lessonId);
        infos.put("homeworkId", homeworkId);
        return baseApi.getDeleteLessonMsg(infos);
    }

    /**
     * studentId needs both typeId 2 and a non-empty value. For example, typeId 2 with studentId ""
     * omits it. isWithDetail is converted from int.
     */
    public Call<SellerDetailMsgBean> getSellerDetailMsg_(String uid, int typeId, String studentId, String authorId, String authorRole, int isWithDetail) {
        Map<String, String> infos = new HashMap<>();
        infos.put("uid", uid);
        infos.put("typeId", String.valueOf(typeId));

        if (typeId == 2 && !TextUtils.isEmpty(studentId))
            infos.put("studentId", studentId);
        infos.put("authorId", authorId);
        infos.put("authorRole", authorRole);
        infos.put("isWithDetail", String.valueOf(isWithDetail));

        return baseApi.getSellerDetailMsg_(infos);
    }

    // tag: 0 cancel, 1 confirm, 2 return, anything else deletes the order
    public Call<BaseModel> getOrderMsg(int orderId, int tag) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("orderId", String.valueOf(orderId));
        // The tests run in the order 0, 1, 2. Every branch gets the same map holding only orderId,
        // so for example tag 5 and tag -1 both reach getDeleteOrder with just that field.
        return tag == 0 ? baseApi.getOrderCancelMsg(infos) :
                tag == 1 ? baseApi.getOrderEnsureMsg(infos) : tag == 2 ? baseApi.getOrderReturnMsg(infos) : baseApi.getDeleteOrder(infos);
    }

    /**
     * returnDeliveryName and returnDeliveryNo are added only when returnShippingId is 2, and
     * returnNote only when it is non-empty. orderId and returnShippingId are always sent.
     */
    public Call<BaseModel> getReturnMsg(int orderId, int returnShippingId, String returnDeliveryName, String returnDeliveryNo, String returnNote) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("orderId", String.valueOf(orderId));
        infos.put("returnShippingId", String.valueOf(returnShippingId));

        if (returnShippingId == 2) {
            infos.put("returnDeliveryName", returnDeliveryName);
            infos.put("returnDeliveryNo", returnDeliveryNo);
        }
        if (!TextUtils.isEmpty(returnNote))
            infos.put("returnNote", returnNote);

        return baseApi.getReturnMsg(infos);
    }

    /**
     * Only orderId is sent, to BaseApi's getAlipaymMsg.
     */
    public Call<AlipayMsgBean> getAlipayMsg(int orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        return baseApi.getAlipaymMsg(map);
    }

    /**
     * Same single orderId map as getAlipayMsg, sent to getWeixinMsg.
     */
    public Call<WechatPayMsg> getWechatPayMsg(int orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        return baseApi.getWeixinMsg(map);
    }
}
