package com.wellebex.lightdb.metadata.cons;

/**
 * 发送消息类型
 *
 */
public class ContentType {
    /** 发送消息类型-json */
    public static final String APPLICATION_JSON_UTF_8 = "application/json; charset=UTF-8";
    /** 发送消息类型-xml */
    public static final String TEXT_XML_UTF_8 = "text/xml; charset=UTF-8";
    /** 发送消息类型-text */
    public static final String TEXT_PLAIN_UTF_8 = "text/plain; charset=UTF-8";
}
