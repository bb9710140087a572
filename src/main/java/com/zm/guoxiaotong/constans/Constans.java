/*
 * Gathers shared string keys, tag labels and one int value as interface constants, which Java
 * makes implicitly public, static and final.
 */
package com.zm.guoxiaotong.constans;

public interface Constans {

    /**
     * Because these are compile-time constants, their values are copied into each class that uses
     * them, so a change here takes effect only after those classes are recompiled.
     */
    String START_TIME = "start_time";
    String TOTAL_TIME = "total_time";
    /**
     * 0x70 is 112 in decimal.
     */
    int DEFAULT_ALPHA = 0x70;


    //Tag统计代码
    String STATISTCS_CUSTOMER_SERVIDE = "在线客服_lite";
    String STATISTCS_RTS = "白板会话_lite";
    String STATISTCS_AVCHAT = "音视频会话_lite";
    String STATISTCS_SEND_HOMEWORK = "发布作业_lite";
    String STATISTCS_SEND_NOTIFY = "发布通知_lite";
    String STATISTCS_SEND_SHARE = "发布分享_lite";
    String ACCOUNT = "account";
    String TYPEID = "typeId";
    String STUDENTID = "studentId";
    String ADDRESS_ID="address_id";
    String TAG_AliveTime="TAG_ALIVETIME";
    String NEW_MESSAGE="new_message";
    String NEW_MESSAGE_VOICE="new_message_voice";
    String DIALOG_STATE_REVIEW="DIALOG_STATE_REVIEW";
    String DIALOG_STATE_RECENT="DIALOG_STATE_RECENT";
    String DIALOG_STATE_HOMEWORK="DIALOG_STATE_HOMEWORK";
    String DIALOG_STATE_NOTIFY="DIALOG_STATE_NOTIFY";
    String POINTRULE_URL="pointrule";
    String ABOUTUS_URL="aboutUs";
    String PUSH_REVIEW="PUSH_REVIEW";
    String PUSH_HOMEWORK="PUSH_HOMEWORK";
    String PUSH_NOTIFY="PUSH_NOTIFY";
    String REG_ID="regId";
    String NEW_MESSAGE_VIBERATION="new_message_viberation";

    /**
     * These two labels follow the same _lite suffix as the tag statistics group above.
     */
    String DISCOVER_DETAIL="发现页面_lite";
    String NEWS_DETAIL_PAGE="新闻页面_lite";
    String FIRST_INSTALL="first_install";
    String ISVISIBLE_CONTACTS="isvisiblecontacts";
    String IMG_URL="imgUrl";
}
