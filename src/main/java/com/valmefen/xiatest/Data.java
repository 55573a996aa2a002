/*
 * Holds program-wide state as public static fields, read and written directly with no instance:
 * the bound locks, the open/close records, an NFC wait flag, the lock shown on the detail page,
 * and the settings.
 */
package com.valmefen.xiatest;

import java.util.ArrayList;
import java.util.List;

//全局数据
public class Data {
    //已绑定的锁
    public static List<Onesuo> listsuo = new ArrayList<>();
    //开关锁记录，最新的在前
    public static List<Onesuorecord> one_record = new ArrayList<>();
    //为 true 时不再等待 NFC 操作
    public static boolean isend = true;
    //详情页当前的锁
    public static String fragment2_uidstr = "";
    /**
     * Starts empty rather than null, so it can be read before any lock is chosen.
     */
    public static String fragment2_suopostionname = "";
    public static String fragment2_suopostionbianhao = "";
    //设置
    public static boolean isshowprogress = false;
    public static boolean isfastmoden = false;
    public static int putongmoden = 1;
    public static boolean ischangbi = false;
    public static int setT2time = 1000;
}
