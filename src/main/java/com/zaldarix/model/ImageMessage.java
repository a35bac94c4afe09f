/*
 * Plain bean for an image chat message, with the same four fields as GifMessage: isComM, head
 * image path, image source and MessageType. Setters store values unchecked, and fields left unset
 * read as false or null.
 */
package com.zaldarix.model;

public class ImageMessage {

    private boolean isComM;/*展示信息是否为导购发送的*/

    private String headImgPath;

    private String imageSource;

    private MessageType messageType;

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
