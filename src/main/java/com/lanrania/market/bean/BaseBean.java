/*
 * Common response envelope that result classes extend, so each response type inherits the status
 * helpers alongside its own payload fields.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

/**
 * 接口返回的公共外层：code 为状态码，info 为提示文字。
 * 200 表示成功，10001 表示登录状态失效（与 DialogJsonCallback 的处理一致）。
 * download_url（升级接口）和 validate_url（验证码接口需要图形验证时）也在外层返回。
 */
public class BaseBean implements Serializable {
    /** 请求成功 */
    private static final int CODE_SUCCESS = 200;
    /** 登录状态失效 */
    private static final int CODE_LOGIN_INVALID = 10001;

    /**
     * A primitive int, so a response without code reads as 0, which is neither success nor login
     * invalid.
     */
    private int code;
    private String info;
    private String download_url;
    private String validate_url;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getValidate_url() {
        return validate_url;
    }

    public boolean success() {
        return code == CODE_SUCCESS;
    }

    public boolean loginInvalid() {
        return code == CODE_LOGIN_INVALID;
    }

    @Override
    public String toString() {
        // Prints only the envelope fields; a subclass's payload is left out unless the subclass
        // overrides this.
        return "BaseBean{" +
                "code=" + code +
                ", info='" + info + '\'' +
                ", download_url='" + download_url + '\'' +
                ", validate_url='" + validate_url + '\'' +
                '}';
    }
}
