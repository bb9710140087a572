/*
 * Holds the names of two custom permissions under the app package as string constants.
 */
package com.zm.guoxiaotong;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.zm.guoxiaotong.permission.MIPUSH_RECEIVE";
    public static final String RECEIVE_MSG="com.zm.guoxiaotong.permission.RECEIVE_MSG";
  }
}
