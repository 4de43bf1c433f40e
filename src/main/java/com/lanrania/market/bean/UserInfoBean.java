/*
 * Carries one user's profile: 28 strings, one int flag and a nested UserSetting, most of them
 * read-only. Java serialization covers every field at once, which also needs UserSetting to be
 * serializable. The Parcel route is hand-written: writeToParcel emits all 30 fields, and the
 * Parcel constructor, reached through CREATOR, consumes them in the same sequence. Only uid,
 * user_avatar, user_mobile, user_name, user_sex and user_birthday have setters, so the other
 * fields change only by building a new object.
 */
package com.lanrania.market.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 用户信息。字段名与服务器 JSON 的 key 一致，由 Gson 填充；UserPrefs 把它存进 "user_info"。
 * GoodBean 和 VideoBean 把它作为 Parcelable 写进 Parcel，MyStoreBean 把它作为 Serializable 保存，
 * 所以两种方式都要支持。writeToParcel 和 UserInfoBean(Parcel) 的读写顺序必须一致。
 */
public class UserInfoBean implements Parcelable, Serializable {
    private String uid;
    private String user_avatar;
    private String user_mobile;
    private String user_name;
    private String user_sex;
    private String user_birthday;
    private String add_time;
    private String client_id;
    private String is_allowtalk;
    private String is_buy;
    private String is_hongren;
    private String last_update_time;
    private String login_dev;
    private String login_platform;
    private String user_areaid;
    private String user_cityid;
    private String user_login_ip;
    private String user_login_num;
    private String user_login_time;
    private String user_old_login_ip;
    private String user_old_login_time;
    private String user_provinceid;
    private String constellation;
    private String age;
    private String user_state;
    private String user_truename;
    /**
     * The one int field: it moves through the Parcel with readInt/writeInt, not as a string, and
     * stays 0 when never set.
     */
    private int is_reg_easemob;
    private String user_type;
    private String hongren_desc;
    /**
     * A Serializable object rather than a Parcelable, so inside a Parcel it is stored with
     * writeSerializable and read back with readSerializable.
     */
    private UserSetting setting;

    /**
     * Leaves every reference field null and is_reg_easemob at 0; callers fill it through the
     * setters or a deserializer.
     */
    public UserInfoBean() {
    }

    /**
     * Reads the 30 values in exactly the positions writeToParcel wrote them. The Parcel carries no
     * field names, so a missing, extra or reordered read shifts every later value, or fails on the
     * int or the serialized object.
     */
    protected UserInfoBean(Parcel in) {
        uid = in.readString();
        user_avatar = in.readString();
        user_mobile = in.readString();
        user_name = in.readString();
        user_sex = in.readString();
        user_birthday = in.readString();
        add_time = in.readString();
        client_id = in.readString();
        is_allowtalk = in.readString();
        is_buy = in.readString();
        is_hongren = in.readString();
        last_update_time = in.readString();
        login_dev = in.readString();
        login_platform = in.readString();
        user_areaid = in.readString();
        user_cityid = in.readString();
        user_login_ip = in.readString();
        user_login_num = in.readString();
        user_login_time = in.readString();
        user_old_login_ip = in.readString();
        user_old_login_time = in.readString();
        user_provinceid = in.readString();
        constellation = in.readString();
        age = in.readString();
        user_state = in.readString();
        user_truename = in.readString();
        // Sits between user_truename and user_type in both methods; moving it on only one side
        // would read string data as an int.
        is_reg_easemob = in.readInt();
        user_type = in.readString();
        hongren_desc = in.readString();
        // The cast is needed because readSerializable returns Serializable; a null written by
        // writeToParcel comes back as null.
        setting = (UserSetting) in.readSerializable();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling;
     * createFromParcel just delegates to the Parcel constructor.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    /**
     * Emits all 30 fields in declaration order, one write for each read in UserInfoBean(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(user_avatar);
        dest.writeString(user_mobile);
        dest.writeString(user_name);
        dest.writeString(user_sex);
        dest.writeString(user_birthday);
        dest.writeString(add_time);
        dest.writeString(client_id);
        dest.writeString(is_allowtalk);
        dest.writeString(is_buy);
        dest.writeString(is_hongren);
        dest.writeString(last_update_time);
        dest.writeString(login_dev);
        dest.writeString(login_platform);
        dest.writeString(user_areaid);
        dest.writeString(user_cityid);
        dest.writeString(user_login_ip);
        dest.writeString(user_login_num);
        dest.writeString(user_login_time);
        dest.writeString(user_old_login_ip);
        dest.writeString(user_old_login_time);
        dest.writeString(user_provinceid);
        dest.writeString(constellation);
        dest.writeString(age);
        dest.writeString(user_state);
        dest.writeString(user_truename);
        dest.writeInt(is_reg_easemob);
        dest.writeString(user_type);
        dest.writeString(hongren_desc);
        // Last on both sides; the object is stored as Java-serialized bytes inside the Parcel.
        dest.writeSerializable(setting);
    }

    /**
     * 0 declares that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getIs_allowtalk() {
        return is_allowtalk;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public String getIs_hongren() {
        return is_hongren;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public String getLogin_dev() {
        return login_dev;
    }

    public String getLogin_platform() {
        return login_platform;
    }

    public String getUser_areaid() {
        return user_areaid;
    }

    public String getUser_cityid() {
        return user_cityid;
    }

    public String getUser_login_ip() {
        return user_login_ip;
    }

    public String getUser_login_num() {
        return user_login_num;
    }

    public String getUser_login_time() {
        return user_login_time;
    }

    public String getUser_old_login_ip() {
        return user_old_login_ip;
    }

    public String getUser_old_login_time() {
        return user_old_login_time;
    }

    public String getUser_provinceid() {
        return user_provinceid;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getAge() {
        return age;
    }

    public String getUser_state() {
        return user_state;
    }

    public String getUser_truename() {
        return user_truename;
    }

    /**
     * Comes back as an int, while the similar flags is_allowtalk, is_buy and is_hongren come back
     * as strings.
     */
    public int getIs_reg_easemob() {
        return is_reg_easemob;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getHongren_desc() {
        return hongren_desc;
    }

    /**
     * Null when the source data had no setting or a null was parcelled.
     */
    public UserSetting getSetting() {
        return setting;
    }
}
