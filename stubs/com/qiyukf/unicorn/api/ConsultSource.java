/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.ConsultSource): where a consultation
 * was opened from (page address, page title, free text).
 */
package com.qiyukf.unicorn.api;

import java.io.Serializable;

public class ConsultSource implements Serializable {

    public final String sourceUri;
    public final String sourceTitle;
    public final String custom;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
