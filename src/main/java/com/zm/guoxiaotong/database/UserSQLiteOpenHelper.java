package com.zm.guoxiaotong.database;

public class UserSQLiteOpenHelper {
}
