package com.valmefen.xiatest;

//一把已绑定的锁
public class Onesuo {
    private String name;
    private String time;
    private String uid;
    private int suomodenstring;
    private String romdata;
    private String biaoman;

    public Onesuo(String name, String time, String uid, int suomodenstring, String romdata, String biaoman)
    {
        this.name = name;
        this.time = time;
        this.uid = uid;
        this.suomodenstring = suomodenstring;
        this.romdata = romdata;
        this.biaoman = biaoman;
    }
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public String getTime()
    {
        return time;
    }
    public String getUid()
    {
        return uid;
    }
    public int getSuomodenstring()
    {
        return suomodenstring;
    }
    public String getRomdata()
    {
        return romdata;
    }
    public String getBiaoman()
    {
        return biaoman;
    }
    public void setBiaoman(String biaoman)
    {
        this.biaoman = biaoman;
    }
}
