/*
 * Holds one row of a customer-service chat: a text or picture message, a title row, or a time row,
 * told apart by the int type. The constructors fill different subsets of fields for each kind of
 * row. The upload flags follow a picture while it is being sent. It is Serializable, so a whole
 * message list can be passed between components.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

public class CustomerMessageBean implements Serializable {
    /**
     * These three values are the only row types defined here; a message built without a type keeps
     * 0, which matches none of them.
     */
    public static final int TYPE_SERVICE_TITLE = 2;
    public static final int TYPE_SERVICE_MESSAGE = 4;
    public static final int TYPE_CUSTOMER_MESSAGE = 5;
    private int type;
    /**
     * Defaults to false, so only the constructor that takes a time or setNeedShowTime turns it on.
     */
    private boolean isNeedShowTime = false;
    private String userAuthorImage;
    private String fromUserAuthorImage;
    private String messageContent;
    private String imagePatch;
    private String romateUrl;
    private String thumbleImageUrl;
    private boolean isCustomerPicMessage;
    /**
     * 0 until a constructor or setTime supplies a clock value in milliseconds.
     */
    private long time = 0;
    /**
     * This flag and isUploadFail are set on their own; nothing here clears one when the other
     * changes.
     */
    private boolean isUploading;    //发送图片时，是否正在上传
    private boolean isUploadFail;    //发送图片时，是否上传失败
    private String messageId;
    /**
     * 0 until set, so size math on an unset picture row gets 0 for both width and height.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Leaves type at 0 and every string null.
     */
    public CustomerMessageBean() {
    }

    /**
     * Sets only the type and the local user's avatar.
     */
    public CustomerMessageBean(int type, String userAuthorImage) {
        this.type = type;
        this.userAuthorImage = userAuthorImage;
    }

    /**
     * Sets no type, so the row keeps type 0.
     */
    public CustomerMessageBean(String messageContent, String imagePatch, boolean isCustomerPicMessage) {
        this.messageContent = messageContent;
        this.imagePatch = imagePatch;
        this.isCustomerPicMessage = isCustomerPicMessage;
    }

    /**
     * Stamps the current system time in milliseconds, read at the moment of construction.
     */
    public CustomerMessageBean(int type, boolean isNeedShowTime) {
        this.type = type;
        this.time = System.currentTimeMillis();
    }

    /**
     * Lets a caller rebuild a time row with a saved timestamp instead of the current time.
     */
    public CustomerMessageBean(int type, boolean isNeedShowTime, long time) {
        this.type = type;
        this.isNeedShowTime = isNeedShowTime;
        this.time = time;
    }

    /**
     * Fills the type, content, picture path, picture flag and avatar in one call; messageId, urls
     * and size stay unset.
     */
    public CustomerMessageBean(int type, String messageContent, String imagePatch, boolean isCustomerPicMessage, String userAuthorImage) {
        this.type = type;
        this.messageContent = messageContent;
        this.imagePatch = imagePatch;
        this.isCustomerPicMessage = isCustomerPicMessage;
        this.userAuthorImage = userAuthorImage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getImagePatch() {
        return imagePatch;
    }

    public void setImagePatch(String imagePatch) {
        this.imagePatch = imagePatch;
    }

    public boolean isCustomerPicMessage() {
        return isCustomerPicMessage;
    }

    public void setCustomerPicMessage(boolean customerPicMessage) {
        isCustomerPicMessage = customerPicMessage;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public boolean isUploadFail() {
        return isUploadFail;
    }

    public void setUploadFail(boolean uploadFail) {
        isUploadFail = uploadFail;
    }

    public String getUserAuthorImage() {
        return userAuthorImage;
    }

    public void setUserAuthorImage(String userAuthorImage) {
        this.userAuthorImage = userAuthorImage;
    }

    public String getRomateUrl() {
        return romateUrl;
    }

    public void setRomateUrl(String romateUrl) {
        this.romateUrl = romateUrl;
    }

    public String getThumbleImageUrl() {
        return thumbleImageUrl;
    }

    public void setThumbleImageUrl(String thumbleImageUrl) {
        this.thumbleImageUrl = thumbleImageUrl;
    }

    public boolean isNeedShowTime() {
        return isNeedShowTime;
    }

    public void setNeedShowTime(boolean needShowTime) {
        isNeedShowTime = needShowTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getFromUserAuthorImage() {
        return fromUserAuthorImage;
    }

    public void setFromUserAuthorImage(String fromUserAuthorImage) {
        this.fromUserAuthorImage = fromUserAuthorImage;
    }

    /**
     * Prints every field, which helps when checking a row's state in logs.
     */
    @Override
    public String toString() {
        return "CustomerMessageBean{" +
                "type=" + type +
                ", isNeedShowTime=" + isNeedShowTime +
                ", userAuthorImage='" + userAuthorImage + '\'' +
                ", fromUserAuthorImage='" + fromUserAuthorImage + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", imagePatch='" + imagePatch + '\'' +
                ", romateUrl='" + romateUrl + '\'' +
                ", thumbleImageUrl='" + thumbleImageUrl + '\'' +
                ", isCustomerPicMessage=" + isCustomerPicMessage +
                ", time=" + time +
                ", isUploading=" + isUploading +
                ", isUploadFail=" + isUploadFail +
                ", messageId='" + messageId + '\'' +
                ", imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                '}';
    }
}
