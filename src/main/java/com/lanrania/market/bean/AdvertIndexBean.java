/*
 * Holds an advert entry: image links, a title, image size and ratio, and a nested notify message.
 * It can be passed between Android components as a Parcelable or as a Serializable. Each data
 * field carries @JsonFiledAnnotation. writeToParcel and the Parcel constructor must keep the same
 * field order, or the values land in the wrong fields.
 */
package com.lanrania.market.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrania.market.util.jsonutils.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AdvertIndexBean implements Parcelable, Serializable {
    @JsonFiledAnnotation
    private String ad_image;
    @JsonFiledAnnotation
    private String title;
    /**
     * Stored as floats, so a missing value stays 0.0f.
     */
    @JsonFiledAnnotation
    private float image_width;
    @JsonFiledAnnotation
    private float image_height;
    @JsonFiledAnnotation
    private MessageBean notify;
    @JsonFiledAnnotation
    private float ratio;
    @JsonFiledAnnotation
    private String img;

    static Map<String, Field> filedMap = new HashMap<>();

    public String getAd_image() {
        return ad_image;
    }

    /**
     * The read order must match writeToParcel exactly: strings, two floats, notify, then ratio and img.
     */
    protected AdvertIndexBean(Parcel in) {
        ad_image = in.readString();
        title = in.readString();
        image_width = in.readFloat();
        image_height = in.readFloat();
        // The cast relies on the writer storing a MessageBean here. A null notify written by
        // writeSerializable comes back as null.
        notify = (MessageBean) in.readSerializable();
        ratio = in.readFloat();
        img = in.readString();
    }

    public AdvertIndexBean() {
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getImage_width() {
        return image_width;
    }

    public void setImage_width(float image_width) {
        this.image_width = image_width;
    }

    public float getImage_height() {
        return image_height;
    }

    public void setImage_height(float image_height) {
        this.image_height = image_height;
    }

    public MessageBean getNotify() {
        return notify;
    }

    public void setNotify(MessageBean notify) {
        this.notify = notify;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ad_image);
        dest.writeString(title);
        dest.writeFloat(image_width);
        dest.writeFloat(image_height);
        // writeSerializable accepts only a Serializable, so this compiles only because MessageBean
        // implements it. The nested object goes through Java serialization inside the parcel.
        dest.writeSerializable(notify);
        dest.writeFloat(ratio);
        dest.writeString(img);
    }

    /**
     * Android looks up this public static CREATOR field by name when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<AdvertIndexBean> CREATOR = new Creator<AdvertIndexBean>() {
        @Override
        public AdvertIndexBean createFromParcel(Parcel in) {
            return new AdvertIndexBean(in);
        }

        @Override
        public AdvertIndexBean[] newArray(int size) {
            return new AdvertIndexBean[size];
        }
    };
}
