/*
 * Bean for a voice chat message. It adds an int id and a voicePath string to the isComM flag, head
 * image path and MessageType found in the other message beans, and every field is set only through
 * its setter.
 */
package com.zaldarix.model;

/**
 * 消息实体类
 */
public class VoiceMessage {
    /**
     * Starts at 0 until setId is called; nothing here enforces uniqueness.
     */
    private int id;
    // 是导购发的还是用户发的 true是导购
    private boolean isComM;

    private String headImgPath;

    private MessageType messageType;

    private String voicePath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isComM() {
        return isComM;
    }


    public void setComM(boolean comM) {
        isComM = comM;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }
}
