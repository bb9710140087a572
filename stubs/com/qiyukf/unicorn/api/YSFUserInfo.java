/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.YSFUserInfo): the user shown to the
 * service staff: an id and a JSON array of key/value entries.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String data;
}
