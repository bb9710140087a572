package com.zm.guoxiaotong;

/**
 * In-memory cache of the signed-in account (the member id as text) for this process.
 */
public class DemoCache {

    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
