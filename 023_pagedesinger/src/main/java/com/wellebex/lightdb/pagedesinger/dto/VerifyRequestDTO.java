/*
 * Serializable bean that holds a notice message, a check-result string and a fastjson JSONObject
 * notice. Its accessors are written by hand, and its toString renders all three fields.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class VerifyRequestDTO implements Serializable {
    private static final long serialVersionUID = 350326637033299911L;
    private String noticeMessage;
    private String checkResult;
    private JSONObject notice;

    public String getNoticeMessage() {
        return noticeMessage;
    }

    public void setNoticeMessage(String noticeMessage) {
        this.noticeMessage = noticeMessage;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public JSONObject getNotice() {
        return notice;
    }

    public void setNotice(JSONObject notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        // The fields are appended in a fixed order, and a null field prints as null. The notice is
        // rendered through JSONObject's toString, so it appears as JSON text wrapped in single
        // quotes.
        final StringBuffer sb = new StringBuffer("VerifyRequestDTO{");
        sb.append("noticeMessage='").append(noticeMessage).append('\'');
        sb.append(", checkResult='").append(checkResult).append('\'');
        sb.append(", notice='").append(notice).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
