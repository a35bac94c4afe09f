/*
 * Bean for a text chat message. Besides the isComM flag, head image path and MessageType shared
 * with the other message beans, it carries the content string and a canScroll flag. Setters store
 * whatever they are given, and unset booleans read false and unset strings read null.
 */
package com.zaldarix.model;

public class TextMessage {

    private boolean isComM;/*展示信息是否为导购发送的*/

    private boolean canScroll;/*是否可以滚动并复制信息*/

    private String headImgPath;

    private MessageType messageType;

    private String content;


    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isComM() {
        return isComM;
    }

    public void setComM(boolean comM) {
        isComM = comM;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }
}
