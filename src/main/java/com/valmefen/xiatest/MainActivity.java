package com.valmefen.xiatest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.hjq.language.MultiLanguages;

public class MainActivity extends AppCompatActivity implements ItemClick {

    public String TAG = "MAIN";

    Fragment1 fragment1;
    Fragment2 fragment2;
    Fragment3 fragment3;
    Fragment4 fragment4;
    Fragment5 fragment5;

    SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sp = getSharedPreferences("data", 0);
        editor = sp.edit();
        //读取已绑定的锁：锁之间用 , 分开，字段之间用 | 分开
        Data.listsuo.clear();
        String allsuo = sp.getString("All_suo", null);
        if (allsuo != null && !allsuo.isEmpty()) {
            for (String one : allsuo.split(",")) {
                String[] s = one.split("\\|");
                Data.listsuo.add(new Onesuo(s[0], s[1], s[2], Integer.parseInt(s[3]), s[4], s[5]));
            }
        }
        //读取设置
        Data.isshowprogress = sp.getBoolean("isshowprogress", false);
        Data.isfastmoden = sp.getBoolean("isfastmoden", false);
        Data.putongmoden = sp.getInt("putongmoden", 1);
        Data.ischangbi = sp.getBoolean("ischangbi", false);
        Data.setT2time = sp.getInt("setT2time", 1000);

        fragment1 = new Fragment1();
        fragment2 = new Fragment2();
        fragment3 = new Fragment3();
        fragment4 = new Fragment4();
        fragment5 = new Fragment5();
        fragment1.SetCallBack(this);
        fragment2.SetCallBack(this);
        fragment3.SetCallBack(this);
        fragment4.SetCallBack(this);
        fragment5.SetCallBack(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main, fragment1)
                .add(R.id.main, fragment2)
                .add(R.id.main, fragment3)
                .add(R.id.main, fragment4)
                .add(R.id.main, fragment5)
                .commitNow();
        showfragment(fragment1);
    }

    //只显示一个界面，其它的隐藏
    private void showfragment(Fragment show) {
        Fragment[] all = {fragment1, fragment2, fragment3, fragment4, fragment5};
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : all) {
            if (f == show) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
        }
        ft.commitNow();
    }

    @Override
    public void onitemclickmoden(int value) {
    }
}
