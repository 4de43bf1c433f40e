/*
 * Carries user-profile values (icon, name, sex, birthday) together with an int type, which the
 * class stores but never interprets. Each field has a plain getter and setter. getUserSexString is
 * the one derived value: it maps the stored sex string to resource text through
 * CommonUtil.getString2 and R.string ids.
 */
package com.lanrania.market.bean;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;

import java.io.Serializable;

public class UpdateUserInfoEvent implements Serializable {

    /**
     * 修改字段的类型
     */
    private int type;

    /**
     * 用户头像
     */
    private String userIcon;

    /**
     * 用户姓名
     */
    private String userName;

    /**
     * 用户性别
     */
    private String userSex;

    /**
     * 用户生日
     */
    private String userBirthday;

    public UpdateUserInfoEvent() {
    }

    public UpdateUserInfoEvent(int type) {
        this.type = type;
    }

    /**
     * userName is not a parameter here, so it stays null until setUserName is called.
     */
    public UpdateUserInfoEvent(int type, String userIcon, String userSex, String userBirthday) {
        this.type = type;
        this.userIcon = userIcon;
        this.userSex = userSex;
        this.userBirthday = userBirthday;
    }

    public int getType() {
        return type;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }

    /**
     * Parses userSex as an int: 1 gives women, 2 gives men, anything else gives please_fill_in.
     * When userSex is empty, please_fill_in is returned without parsing; non-numeric userSex
     * throws NumberFormatException. The parse runs twice when the value is not 1.
     */
    public String getUserSexString() {
        if (CommonUtil.isEmpty(userSex)) {
            return CommonUtil.getString2(R.string.please_fill_in);
        }
        // Worked cases: "1" gives women after one parse, "2" gives men after two parses, and "3"
        // or "0" gives please_fill_in. " 1" with a leading space throws, because Integer.parseInt
        // does not trim.
        return Integer.parseInt(userSex) == 1 ? CommonUtil.getString2(R.string.women) : Integer.parseInt(userSex) == 2 ? CommonUtil.getString2(R.string.men) : CommonUtil.getString2(R.string.please_fill_in);
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    @Override
    public String toString() {
        // Prints all five fields; a null string appears as the text null inside the quotes, for
        // example userName='null'.
        return "UpdateUserInfoEvent{" +
                "type=" + type +
                ", userIcon='" + userIcon + '\'' +
                ", userName='" + userName + '\'' +
                ", userSex='" + userSex + '\'' +
                ", userBirthday='" + userBirthday + '\'' +
                '}';
    }
}
