/*
 * Callback through which fragments report a numeric action code to their host.
 */
package com.valmefen.xiatest;

public interface ItemClick {
//点击回调，value 表示操作类型
    void onitemclickmoden(int value);

}
