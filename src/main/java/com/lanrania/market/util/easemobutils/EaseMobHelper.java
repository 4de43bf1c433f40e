/*
 * Lazily created process-wide singleton that holds one replaceable ExtProvider; getInstance is
 * synchronized, so concurrent first calls still create a single instance.
 */
package com.lanrania.market.util.easemobutils;

import java.util.Map;

/**
 * 环信聊天的全局设置，目前保存发送消息时附带的扩展字段来源。
 */
public class EaseMobHelper {

    private static EaseMobHelper instance;

    /**
     * Null until setExtProvider is called, and each call replaces the previous provider.
     */
    private ExtProvider extProvider;

    private EaseMobHelper() {
    }

    public static synchronized EaseMobHelper getInstance() {
        if (instance == null) {
            instance = new EaseMobHelper();
        }
        return instance;
    }

    public void setExtProvider(ExtProvider extProvider) {
        this.extProvider = extProvider;
    }

    /**
     * 提供消息扩展字段；返回 null 表示不附带扩展字段。
     */
    public interface ExtProvider {
        Map<String, Object> getExt();
    }
}
