package com.lanrania.market.api;

import com.lanrania.market.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

public class ProfitApi2 {

    /**
     * 提现页面基本信息
     */
    public static void getTakePage(Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/profit/takePage")).headers(ProfitApi.getCommonHeaders())
                .build().execute(callback);
    }

    /**
     *  提现记录
     */
    public static void getCashTakeLog(int offset,Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/profit/cashTakeLog")).headers(ProfitApi.getCommonHeaders())
                .addParams("offset", offset + "")
                .build().execute(callback);
    }

    /**
     * 开始提现
     * @param cash 提现金额
     * @param take_type 提现方式
     * @param validate_mobile 手机号
     * @param validate_code 验证码
     */
    public static void withdraw(double cash, String take_type, String validate_mobile, String validate_code, Callback callback) {
        OkHttpUtils.post().url(AppConfig.buildUrl("/profit/withdraw")).headers(ProfitApi.getCommonHeaders())
                .addParams("cash", cash +"")
                .addParams("take_type", take_type +"")
                .addParams("validate_mobile", validate_mobile +"")
                .addParams("validate_code", validate_code +"")
                .build().execute(callback);
    }
}
