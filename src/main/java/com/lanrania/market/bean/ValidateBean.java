package com.lanrania.market.bean;

/**
 * 发送短信验证码的结果。只有外层的 code 和 info：200 表示已发送，10015 表示发送过于频繁。
 */
public class ValidateBean extends BaseBean {
}
