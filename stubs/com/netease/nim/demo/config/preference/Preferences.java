/*
 * Stand-in for the NetEase NIM demo module (com.netease.nim.demo.config.preference.Preferences): the
 * account and token of the signed-in user, kept in memory for the life of the process (the app saves
 * them again at every sign-in and auto sign-in).
 */
package com.netease.nim.demo.config.preference;

public class Preferences {

    private static String userAccount;
    private static String userToken;

    private Preferences() {
    }

    public static synchronized void saveUserAccount(String account) {
        userAccount = account;
    }

    public static synchronized String getUserAccount() {
        return userAccount;
    }

    public static synchronized void saveUserToken(String token) {
        userToken = token;
    }
}
