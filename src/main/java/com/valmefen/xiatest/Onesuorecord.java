/*
 * Record entry pairing an integer outcome code with a time string, fixed once constructed.
 */
package com.valmefen.xiatest;

public class Onesuorecord {
    private int moden=0;
    private String time;
    public Onesuorecord(int moden,String time)
    {
        this.moden=moden;
        this.time=time;
    }
    public int getModen()
    {
        return moden;
    }
    public String getTime()
    {
        return time;
    }
}
