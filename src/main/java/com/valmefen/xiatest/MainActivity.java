package com.valmefen.xiatest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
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
                .commit();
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
        ft.commit();
    }

    //保存设置
    private void baocun() {
        editor.putBoolean("isshowprogress", Data.isshowprogress);
        editor.putBoolean("isfastmoden", Data.isfastmoden);
        editor.putInt("putongmoden", Data.putongmoden);
        editor.putBoolean("ischangbi", Data.ischangbi);
        editor.putInt("setT2time", Data.setT2time);
        editor.commit();
    }

    //修改名称：编号为 Data.fragment2_suopostionbianhao 的锁改用新名称
    private void changename() {
        View view = LayoutInflater.from(this).inflate(R.layout.changename, null);
        final EditText name = (EditText) view.findViewById(R.id.mysavename);
        name.setText(Data.fragment2_suopostionname);
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.changename))
                .setView(view)
                .setPositiveButton(getResources().getString(R.string.istrue), (dialog, which) -> {
                    String str = name.getText().toString().trim();
                    if (str.isEmpty()) {
                        return;
                    }
                    for (Onesuo suo : Data.listsuo) {
                        if (suo.getBiaoman().equals(Data.fragment2_suopostionbianhao)) {
                            suo.setName(str);
                        }
                    }
                    Data.fragment2_suopostionname = str;
                    fragment1.addsuo();
                    fragment2.refreshname();
                })
                .setNegativeButton(getResources().getString(R.string.ischance), null)
                .show();
    }

    @Override
    public void onitemclickmoden(int value) {
        switch (value) {
            case 4: //详情页隐藏，结束等待中的操作
                Data.isend = true;
                break;
            case 5:
                showfragment(fragment2);
                break;
            case 6:
                showfragment(fragment1);
                break;
            case 7:
                showfragment(fragment3);
                break;
            case 8:
                showfragment(fragment4);
                break;
            case 14:
                showfragment(fragment5);
                break;
            case 9: //换了语言，所有界面重新显示文字
                fragment1.refreshUI();
                fragment2.refreshUI();
                fragment3.refreshUI();
                fragment4.refreshUI();
                fragment5.refreshUI();
                break;
            case 11:
                changename();
                break;
            case 23:
                Data.isshowprogress = !Data.isshowprogress;
                baocun();
                break;
            case 24:
                Data.isfastmoden = !Data.isfastmoden;
                baocun();
                break;
            case 25:
                Data.ischangbi = !Data.ischangbi;
                baocun();
                break;
            case 26:
                baocun();
                break;
        }
    }
}
