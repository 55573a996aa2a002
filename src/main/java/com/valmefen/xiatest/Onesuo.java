/*
 * Holds the stored fields of one bound lock, the form in which MainActivity reads the saved lock
 * list and adds new locks to it. Only name and bianhao can change after construction: a rename
 * sets the name, and writing a new bianhao to the lock sets the bianhao.
 */
package com.valmefen.xiatest;

//一把已绑定的锁
public class Onesuo {
    private String name;
    private String time;
    /**
     * Upper-case hex of the tag id, compared with the id of each scanned tag.
     */
    private String uid;
    private int suomoden;
    /**
     * Hex of the lock's whole answer at binding time.
     */
    private String romdata;
    private String bianhao;

    public Onesuo(String name, String time, String uid, int suomoden, String romdata, String bianhao)
    {
        this.name = name;
        this.time = time;
        this.uid = uid;
        this.suomoden = suomoden;
        this.romdata = romdata;
        this.bianhao = bianhao;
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
    public int getSuomoden()
    {
        return suomoden;
    }
    public String getRomdata()
    {
        return romdata;
    }
    public String getBianhao()
    {
        return bianhao;
    }
    public void setBianhao(String bianhao)
    {
        this.bianhao = bianhao;
    }
}
