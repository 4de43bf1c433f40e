/*
 * Models one notification or chat message: sender and receiver ids and user info, a type, a
 * timestamp, a title, a destination key, and a nested MessageContentBean with the detailed
 * payload. Every instance field is marked @JsonFiledAnnotation, and gototo also carries Gson's
 * @SerializedName so that it maps to the JSON key goto. The class only stores values, and none of
 * its methods read the NOTIFY_GOTO_* codes.
 */
package com.lanrania.market.bean;

import com.google.gson.annotations.SerializedName;
import com.lanrania.market.util.jsonutils.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class MessageBean implements Serializable {

    /**
     * Consecutive int codes from 1001 to 1009, one per destination named in each constant; every
     * value is distinct, so a code identifies exactly one destination.
     */
    public static final int NOTIFY_GOTO_GOODSDETAIL = 1001;
    public static final int NOTIFY_GOTO_VIDEODETAIL = 1002;
    public static final int NOTIFY_GOTO_VIDEOLISTL = 1003;
    public static final int NOTIFY_GOTO_HONGRENMARKET = 1004;
    public static final int NOTIFY_GOTO_PROFITDETAIL = 1005;
    public static final int NOTIFY_GOTO_MAIN = 1006;
    public static final int NOTIFY_GOTO_JOINTMARKET = 1007;
    public static final int NOTIFY_GOTO_WAP = 1008;
    public static final int NOTIFY_GOTO_TAG_LIST = 1009;



    @JsonFiledAnnotation
    private int id;

    public String getMediatorUrl() {
        return MediatorUrl;
    }

    /**
     * The field name starts with a capital letter, so the parameter mediatorUrl differs from it
     * and the assignment needs no this. prefix; the same holds for setMediatorParamsDic.
     */
    public void setMediatorUrl(String mediatorUrl) {
        MediatorUrl = mediatorUrl;
    }

    @JsonFiledAnnotation
    private String MediatorUrl;

    public String getMediatorParamsDic() {
        return MediatorParamsDic;
    }

    public void setMediatorParamsDic(String mediatorParamsDic) {
        MediatorParamsDic = mediatorParamsDic;
    }

    @JsonFiledAnnotation
    private String MediatorParamsDic;
    @JsonFiledAnnotation
    private String from_uid;
    @JsonFiledAnnotation
    private String to_uid;
    @JsonFiledAnnotation
    private String notify_type;
    @JsonFiledAnnotation
    private String add_time;
    /**
     * Set to false explicitly, which matches the default a boolean field would get anyway; the
     * getter keeps the is prefix (isHead) while the setter drops it (setHead).
     */
    @JsonFiledAnnotation
    private boolean isHead = false;
    @SerializedName("goto")
    @JsonFiledAnnotation
    private String gototo;

    @JsonFiledAnnotation
    private UserInfoBean to_user_info;

    @JsonFiledAnnotation
    private UserInfoBean from_user_info;
    @JsonFiledAnnotation
    private boolean isFrom;
    @JsonFiledAnnotation
    private boolean isHaveMsg;


    @JsonFiledAnnotation
    private String title;

    /**
     * Holds the nested payload; it is null until set, so code that reads content fields must check
     * it first.
     */
    @JsonFiledAnnotation
    private MessageContentBean content;


    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getFrom_uid() {
        return from_uid;
    }
    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }
    public String getTo_uid() {
        return to_uid;
    }
    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }
    public String getNotify_type() {
        return notify_type;
    }
    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public String getGototo() {
        return gototo;
    }

    public void setGototo(String gototo) {
        this.gototo = gototo;
    }

    public UserInfoBean getTo_user_info() {
        return to_user_info;
    }

    public void setTo_user_info(UserInfoBean to_user_info) {
        this.to_user_info = to_user_info;
    }

    public UserInfoBean getFrom_user_info() {
        return from_user_info;
    }

    public void setFrom_user_info(UserInfoBean from_user_info) {
        this.from_user_info = from_user_info;
    }

    public boolean isFrom() {
        return isFrom;
    }

    public void setFrom(boolean from) {
        isFrom = from;
    }

    public boolean isHaveMsg() {
        return isHaveMsg;
    }

    public void setHaveMsg(boolean haveMsg) {
        isHaveMsg = haveMsg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MessageContentBean getContent() {
        return content;
    }

    public void setContent(MessageContentBean content) {
        this.content = content;
    }


    //通过反射 解析的数据
    static Map<String, Field> filedMap = new HashMap<String, Field>();
}
