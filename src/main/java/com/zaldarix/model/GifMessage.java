/*
 * Mutable bean for one GIF chat message, holding the isComM flag, a head image path, a MessageType
 * and an image source string. Every setter stores its argument without checks, so any field never
 * set stays false or null.
 */
package com.zaldarix.model;

public class GifMessage {
    private boolean isComM;
    private String headImgPath;
    private MessageType messageType;
    private String imageSource;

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

    public String getImageSource() {
        return imageSource;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }
}
