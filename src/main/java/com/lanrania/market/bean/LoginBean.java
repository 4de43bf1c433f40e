/*
 * Holds the data of a login response as a set of independent properties, each read and written
 * through its own getter and setter, plus one derived check, isNeedUploadCid. Only setLogintoken
 * and setUserInfo return this, so only those two calls can be chained; every other setter returns
 * void. No setter validates its input. Int fields read 0 and object fields read null until they
 * are set.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so any AdvertBean, AndFixBean, UserInfoBean
 * or AppVerInfoBean referenced here must itself be serializable when set.
 */
public class LoginBean extends BaseBean implements Serializable {
    /**
     * Stored as given with no range check, and reads 0 until set.
     */
    private int user_name_max_len;

    public List<AdvertBean> getInit_ad() {
        return init_ad;
    }

    public void setInit_ad(List<AdvertBean> init_ad) {
        this.init_ad = init_ad;
    }

    /**
     * setInit_ad stores the caller's list reference and getInit_ad returns that same reference, so
     * later changes to the list show through this bean.
     */
    private List<AdvertBean> init_ad;

    public int getUser_name_max_len() {
        return user_name_max_len;
    }

    public void setUser_name_max_len(int user_name_max_len) {
        this.user_name_max_len = user_name_max_len;
    }


    /**
     * android热修复功能
     */
    private AndFixBean androidPatchFile;

    public AndFixBean getAndroidPatchFile() {
        return androidPatchFile;
    }

    public void setAndroidPatchFile(AndFixBean androidPatchFile) {
        this.androidPatchFile = androidPatchFile;
    }

    /**
     * 禁用HTTPDns
     */
    private String disableHttpDNS;
    /**
     * Kept as a String rather than a boolean, so the caller decides how its text maps to on or
     * off; it is null until set, and disableTBS works the same way.
     */
    public String getDisableHttpDNS() {
        return disableHttpDNS;
    }
    public void setDisableHttpDNS(String disableHttpDNS) {
        this.disableHttpDNS = disableHttpDNS;
    }
    /**
     * H5预加载开关
     */
    private String disableTBS;

    public String getDisableTBS() {
        return disableTBS;
    }

    public void setDisableTBS(String disableTBS) {
        this.disableTBS = disableTBS;
    }


    /**
     * 红人搜索历史关键字：默认显示
     */
    private String default_hongren_keyword;

    public String getDefault_hongren_keyword() {
        return default_hongren_keyword;
    }
    public void setDefault_hongren_keyword(String default_hongren_keyword) {
        this.default_hongren_keyword = default_hongren_keyword;
    }

    /**
     * 注册时间
     */
    private String reg_time;

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    /**
     * 热门搜索默认的关键字
     */
    private String default_hot_keyword;
    public String getDefault_hot_keyword() {
        return default_hot_keyword;
    }

    public void setDefault_hot_keyword(String default_hot_keyword) {
        this.default_hot_keyword = default_hot_keyword;
    }


    private String logintoken;

    private UserInfoBean userInfo;

    /**
     * 首页显示的分类个数
     */
    private int first_page_cls_count;

    public String getLogintoken() {
        return logintoken;
    }

    /**
     * Returns this so the token and user info can be set in one chain, for example
     * bean.setLogintoken(t).setUserInfo(u).
     */
    public LoginBean setLogintoken(String logintoken) {
        this.logintoken = logintoken;
        return this;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public LoginBean setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public int getFirst_page_cls_count() {
        return first_page_cls_count;
    }

    public void setFirst_page_cls_count(int first_page_cls_count) {
        this.first_page_cls_count = first_page_cls_count;
    }

    /**
     * 有新的消息
     */
    private int newNotify;

    public int getNewNotify() {
        return newNotify;
    }

    public void setNewNotify(int newNotify) {
        this.newNotify = newNotify;
    }

    /**
     * 标识是否需要上传clientId，登录时返回，如果是1，上传cid，如果是0，不需要
     */
    private int upload_client_id;

    public int getUpload_client_id() {
        return upload_client_id;
    }

    public void setUpload_client_id(int upload_client_id) {
        this.upload_client_id = upload_client_id;
    }


    /**
     * True only when upload_client_id is exactly 1; 0, which is also the value when it was never
     * set, and any other number such as 2 or -1 give false.
     */
    public boolean isNeedUploadCid(){
        return getUpload_client_id()==1;
    }

    /**
     * getui 上传clientId
     */
    private String client_id;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }


    /**
     * 版本更新信息
     */
    private AppVerInfoBean app_ver_info;

    public AppVerInfoBean getApp_ver_info() {
        return app_ver_info;
    }

    public void setApp_ver_info(AppVerInfoBean app_ver_info) {
        this.app_ver_info = app_ver_info;
    }


    /**
     * 首次进入群聊天获取到的客服数据
     */
    private String first_kefu_msg;

    public String getFirst_kefu_msg() {
        return first_kefu_msg;
    }

    public void setFirst_kefu_msg(String first_kefu_msg) {
        this.first_kefu_msg = first_kefu_msg;
    }

}
