/*
 * Holds the fields of one push payload. PadPushIntentService fills it with Gson, which matches
 * JSON keys to field names, so renaming a field silently stops it being read. It then passes the
 * whole object to RNActivity as a Serializable Intent extra. Most fields are plain strings with
 * paired getters and setters.
 */
package com.rallevel.achd.push;

import com.rallevel.wulib.common.NoProGuard;

import java.io.Serializable;

public class GeTuiJsonBean implements Serializable, NoProGuard {
    /**
     * Fixed so that an instance serialized into an Intent extra still deserializes after the class
     * gains or loses fields.
     */
    private static final long serialVersionUID = -3763908612988153347L;
    /**
     * Gson parses this as a number. A non-numeric value throws, and PadPushIntentService then
     * falls back to an empty bean.
     */
    private long msgId;
    // 编组序列号ID
    private long groupMsgId;
    // 业务编码
    private String bizTypeCode;
    private String bizId;
    private String bizItemName;
    /**
     * The initializer runs in the no-arg constructor, so a payload without "openType" leaves -1,
     * which can be told apart from an explicit 0.
     */
    private int openType = -1;
    private String url;
    private String title;
    // 内容
    private String content;
    // 时间
    private String btime;
    // 消息ID
    private String id;
    // 类型
    private String type;
    // 标识
    private String module;
    /**
     * Unlike openType, this has no initializer, so it stays 0 when the payload lacks it.
     */
    private int xgType;
    // 消息类型
    private String messageType;

    /**
     * Filled by the Gson path only if the payload has a key spelled exactly "geTuiJsondata".
     */
    private String geTuiJsondata;

    public String getGeTuiJsondata() {
        return geTuiJsondata;
    }

    public void setGeTuiJsondata(String geTuiJsondata) {
        this.geTuiJsondata = geTuiJsondata;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setGroupMsgId(long groupMsgId) {
        this.groupMsgId = groupMsgId;
    }

    public void setBizTypeCode(String bizTypeCode) {
        this.bizTypeCode = bizTypeCode;
    }

    public void setBizItemName(String bizItemName) {
        this.bizItemName = bizItemName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setXgType(int xgType) {
        this.xgType = xgType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtime() {
        return btime;
    }

    public void setBtime(String btime) {
        this.btime = btime;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getGroupMsgId() {
        return groupMsgId;
    }

    public String getBizTypeCode() {
        return bizTypeCode;
    }

    public String getBizId() {
        return bizId;
    }

    public String getBizItemName() {
        return bizItemName;
    }

    public int getOpenType() {
        return openType;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getModule() {
        return module;
    }

    public int getXgType() {
        return xgType;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public String toString() {
        // Prints every field, including the full content and URL, which helps when logging a
        // received payload.
        return "GeTuiJsonBean{" +
                "msgId=" + msgId +
                ", groupMsgId=" + groupMsgId +
                ", bizTypeCode='" + bizTypeCode + '\'' +
                ", bizId='" + bizId + '\'' +
                ", bizItemName='" + bizItemName + '\'' +
                ", openType=" + openType +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", btime='" + btime + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", module='" + module + '\'' +
                ", xgType=" + xgType +
                ", geTuiJsondata='" + geTuiJsondata + '\'' +
                ", messageType='" + messageType + '\'' +
                '}';
    }

    /**
     * Static accessor for the constant; it plays no part in serialization itself.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
