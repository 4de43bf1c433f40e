/*
 * Describes one video: media URLs and title, play and favourite counts, type and orientation,
 * audit status, the owner's UserInfoBean and a goods id. It supports both Java serialization and
 * Android Parcel. For Parcel, writeToParcel and the Parcel constructor handle the same seventeen
 * values in the same order, and CREATOR rebuilds instances. The image and video getters insert a
 * missing slash after the first "mall.com" before returning, but the parcel code copies the raw
 * fields, so the insertion runs again on each read. Several setters return this so calls can be
 * chained.
 */
package com.lanrania.market.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrania.market.util.jsonutils.JsonFiledAnnotation;
import com.lanrania.market.util.CommonUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class VideoBean implements Parcelable, Serializable {

    /**
     * Static, so one map of reflected Field objects keyed by String belongs to the class rather
     * than to each video, and it is not written to the parcel.
     */
    static Map<String, Field> filedMap = new HashMap<>();

    /**
     * Starts at 1, unlike every other int here, which all start at 0. A bean made by the
     * no-argument constructor reports 1 until set; the parcel constructor overwrites it with the
     * value it reads.
     */
    @JsonFiledAnnotation
    private int audit_status = 1; //审核状态

    /**
     * 视频类型
     */
    public static final int TYPE_GOODS_OPEN = 1; // 产品玩法
    public static final int TYPE_USE_WAY = 2;    // 使用方法
    public static final int TYPE_USE_BOOK = 3;   // 使用说明书
    public static final int TYPE_TOPIC = 4;      // 话题玩法
    /**
     * A String, matching the String field is_horizon, so comparisons need equals; the int type
     * constants above are meant to match video_type.
     */
    public static final String SCREEN_HORIZON = "1";     // 横屏

    @JsonFiledAnnotation
    private String image_url;
    @JsonFiledAnnotation
    private String play_count;
    @JsonFiledAnnotation
    private String play_count_cn;
    @JsonFiledAnnotation
    private String video_id;
    @JsonFiledAnnotation
    private int video_length;
    @JsonFiledAnnotation
    private String video_title;
    @JsonFiledAnnotation
    private String video_url;
    @JsonFiledAnnotation
    private String video_desc;//视频描述
    @JsonFiledAnnotation
    private int video_type;//视频类型--通过该值与上面的类型进行匹配

    @JsonFiledAnnotation
    private String favCount;
    @JsonFiledAnnotation
    private int isFav;

    @JsonFiledAnnotation
    private UserInfoBean user_info;//用户信息
    @JsonFiledAnnotation
    private int is_official;//是否是官方的视频
    @JsonFiledAnnotation
    private String goods_id;//商品id

    @JsonFiledAnnotation
    private String is_horizon;//判断视频的显示模式，横屏还是竖屏

    @JsonFiledAnnotation
    private String video_type_cn;//视频类型描述


    public VideoBean() {

    }


    public String getVideo_type_cn() {
        return video_type_cn;
    }

    public void setVideo_type_cn(String video_type_cn) {
        this.video_type_cn = video_type_cn;
    }

    public int getIs_official() {
        return is_official;
    }

    public void setIs_official(int is_official) {
        this.is_official = is_official;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    /**
     * Returns true only when the stored int is 1; the default 0 and any other number give false.
     */
    public boolean isFav() {
        return isFav == 1;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public String getIs_horizon() {
        return is_horizon;
    }

    public void setIs_horizon(String is_horizon) {
        this.is_horizon = is_horizon;
    }

    public String getFavCount() {
        return favCount;
    }

    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public String getImage_url() {
        // Splits on the first literal "mall.com" only: the dot is escaped and the limit is 2. If a
        // tail follows and does not start with a slash, one is inserted. For example,
        // abcmall.comimg.jpg returns abcmall.com/img.jpg, and x.mall.com splits into "x." and an
        // empty tail, so it returns x.mall.com/. Values that CommonUtil.isEmpty accepts, or that
        // lack the text, come back as stored.
        if (!CommonUtil.isEmpty(image_url)) {
            String[] m = image_url.split("mall\\.com", 2);
            if (m.length > 1 && !m[1].startsWith("/")) {
                return m[0] + "mall.com/" + m[1];
            }
        }
        return image_url;
    }

    /**
     * Returns this so setters can be chained; only some setters here do this, and the rest return
     * void.
     */
    public VideoBean setImage_url(String image_url) {
        this.image_url = image_url;
        return this;
    }

    public String getPlay_count() {
        return play_count;
    }

    public VideoBean setPlay_count(String play_count) {
        this.play_count = play_count;
        return this;
    }

    public String getPlay_count_cn() {
        return play_count_cn;
    }

    public void setPlay_count_cn(String play_count_cn) {
        this.play_count_cn = play_count_cn;
    }

    public String getVideo_id() {
        return video_id;
    }

    public VideoBean setVideo_id(String video_id) {
        this.video_id = video_id;
        return this;
    }

    public int getVideo_length() {
        return video_length;
    }

    public VideoBean setVideo_length(int video_length) {
        this.video_length = video_length;
        return this;
    }

    public String getVideo_title() {
        return video_title;
    }

    public VideoBean setVideo_title(String video_title) {
        this.video_title = video_title;
        return this;
    }

    public String getVideo_url() {
        // Performs the same first-occurrence slash insertion as getImage_url, here on video_url.
        if (!CommonUtil.isEmpty(video_url)) {
            String[] m = video_url.split("mall\\.com", 2);
            if (m.length > 1 && !m[1].startsWith("/")) {
                return m[0] + "mall.com/" + m[1];
            }
        }
        return video_url;
    }

    public VideoBean setVideo_url(String video_url) {
        this.video_url = video_url;
        return this;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    @Override
    public int describeContents() {
        return 52;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.video_type_cn);
        dest.writeInt(this.video_type);
        dest.writeInt(this.isFav);
        dest.writeString(this.image_url);
        dest.writeString(this.play_count);
        dest.writeString(this.play_count_cn);
        dest.writeString(this.video_id);
        dest.writeInt(this.video_length);
        dest.writeString(this.video_title);
        dest.writeString(this.video_url);
        dest.writeString(this.video_desc);
        dest.writeString(this.favCount);
        dest.writeString(this.goods_id);
        dest.writeString(this.is_horizon);
        dest.writeInt(this.is_official);
        // Writes the nested UserInfoBean as a Parcelable with the same flags, so that class must
        // stay Parcelable. The read side restores it with UserInfoBean's class loader.
        dest.writeParcelable(this.user_info, flags);
        dest.writeInt(this.audit_status);
    }

    protected VideoBean(Parcel in) {
        this.video_type_cn = in.readString();
        this.video_type = in.readInt();
        this.isFav = in.readInt();
        this.image_url = in.readString();
        this.play_count = in.readString();
        this.play_count_cn = in.readString();
        this.video_id = in.readString();
        this.video_length = in.readInt();
        this.video_title = in.readString();
        this.video_url = in.readString();
        this.video_desc = in.readString();
        this.favCount = in.readString();
        this.goods_id = in.readString();
        this.is_horizon = in.readString();
        this.is_official = in.readInt();
        this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.audit_status = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild VideoBean from a Parcel;
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<VideoBean> CREATOR = new Parcelable.Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            return new VideoBean(source);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
