/*
 * Holds one account record with card numbers, bank names, ID card image links, audit status and
 * display text. GetBankCardDetailBean uses this same type for its card, alipay and alipay_icon
 * entries, so one record may have only some fields filled. Every field is a String, including
 * status and flag fields. Callers must compare them with equals and treat null as "not sent";
 * there is no number conversion.
 */
package com.lanrania.market.bean;

public class BankCardBean extends BaseBean {
    /**
     * bank_card, card_id and bank_no are three separate strings. Nothing here fills one from
     * another.
     */
    private String bank_card;
    private String validate_mobile;
    private String bank_name;
    private String crt_id;
    private String card_id;
    private String id_card_face;
    private String id_card_inverse;
    private String bank_no;
    private String open_bank;
    private String true_name;
    private String audit_status_cn;
    /**
     * Kept as text beside audit_status_cn; the class never derives one from the other, so both
     * must be set.
     */
    private String audit_status;
    /**
     * The user id is kept as a String, so ids that are not numbers still fit.
     */
    private String uid;
    private String account;
    private String pre_img;
    private String end_img;
    private String end_txt;
    /**
     * This flag and no_need_check are strings, not booleans, so a check must compare the exact
     * text the server sends.
     */
    private String daozhang_fast;
    private String no_need_check;

    /**
     * Plain accessors only: no getter or setter here checks or trims its value.
     */
    public String getNo_need_check() {
        return no_need_check;
    }

    public void setNo_need_check(String no_need_check) {
        this.no_need_check = no_need_check;
    }

    public String getDaozhang_fast() {
        return daozhang_fast;
    }

    public void setDaozhang_fast(String daozhang_fast) {
        this.daozhang_fast = daozhang_fast;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPre_img() {
        return pre_img;
    }

    public void setPre_img(String pre_img) {
        this.pre_img = pre_img;
    }

    public String getEnd_img() {
        return end_img;
    }

    public void setEnd_img(String end_img) {
        this.end_img = end_img;
    }

    public String getEnd_txt() {
        return end_txt;
    }

    public void setEnd_txt(String end_txt) {
        this.end_txt = end_txt;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public String getValidate_mobile() {
        return validate_mobile;
    }

    public void setValidate_mobile(String validate_mobile) {
        this.validate_mobile = validate_mobile;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_status_cn() {
        return audit_status_cn;
    }

    public void setAudit_status_cn(String audit_status_cn) {
        this.audit_status_cn = audit_status_cn;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCrt_id() {
        return crt_id;
    }

    public void setCrt_id(String crt_id) {
        this.crt_id = crt_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getId_card_face() {
        return id_card_face;
    }

    public void setId_card_face(String id_card_face) {
        this.id_card_face = id_card_face;
    }

    public String getId_card_inverse() {
        return id_card_inverse;
    }

    public void setId_card_inverse(String id_card_inverse) {
        this.id_card_inverse = id_card_inverse;
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getOpen_bank() {
        return open_bank;
    }

    public void setOpen_bank(String open_bank) {
        this.open_bank = open_bank;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }
}
