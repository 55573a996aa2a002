/*
 * Hosts the five screens, loads the bound locks and the settings from SharedPreferences into the
 * static Data fields, and runs each NFC exchange with a lock. A screen asks for an action through
 * onitemclickmoden. A lock action goes through kaishi, which stores the command code in moden,
 * clears Data.isend and shows a waiting dialog. When a tag then arrives in onNewIntent, the
 * activity checks that the lock is acceptable, sends one command through jiaohu, ends the wait
 * with jieshu and applies the answer to the list, the records and the screens. Data.isend is the
 * gate: while it is true, arriving tags are ignored.
 */
package com.valmefen.xiatest;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.language.MultiLanguages;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements ItemClick {

    Fragment1 fragment1;
    Fragment2 fragment2;
    Fragment3 fragment3;
    Fragment4 fragment4;
    Fragment5 fragment5;

    SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Null on a device without NFC, and every use checks for that.
     */
    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    //正在等待门锁的操作（value）
    int moden = 0;
    //等待门锁时的提示框
    AlertDialog tishi;
    //22：要写给门锁的新编号
    String xinbianhao = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // MultiLanguages wraps the base context so resources resolve in the language chosen in the
        // app, and this must happen before any resource is read.
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //重建时不恢复旧的界面：下面重新添加一套，并设好回调
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = sp.edit();
        //读取已绑定的锁：锁之间用 , 分开，字段之间用 | 分开
        Data.listsuo.clear();
        String allsuo = sp.getString("All_suo", null);
        if (allsuo != null && !allsuo.isEmpty()) {
            // Each entry must hold six fields, with s[3] an integer, or the indexing or parsing
            // throws and onCreate fails. The field order is name, time, uid, suomoden, romdata and
            // bianhao, as the Onesuo constructor takes them.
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
        // These defaults apply when nothing has been saved yet, and setT2time starts at 1000.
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
        // All five fragments go into the same container and are later only shown or hidden, never
        // replaced, so each keeps its views while hidden. Because the saved state is discarded
        // above, a recreated activity gets exactly one fresh set of five, each with its callback
        // already set.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main, fragment1)
                .add(R.id.main, fragment2)
                .add(R.id.main, fragment3)
                .add(R.id.main, fragment4)
                .add(R.id.main, fragment5)
                .commit();
        showfragment(fragment1);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // FLAG_MUTABLE lets the system add the tag extra to this intent, and with SINGLE_TOP the
        // running instance receives it in onNewIntent instead of a new one being started.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // Foreground dispatch sends every discovered tag to this activity while it is in
            // front, and the null filters and tech lists mean no tag is filtered out.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Dispatch must be turned off before the activity leaves the foreground, and onResume
            // turns it on again.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    private void toast(int id) {
        Toast.makeText(this, getResources().getString(id), Toast.LENGTH_SHORT).show();
    }

    /**
     * Produces upper-case hex with two digits per byte, so the bytes 0x04 and 0xA1 give 04A1. Uids
     * are stored and compared in this form.
     */
    private static String tohex(byte[] data) {
        StringBuilder str = new StringBuilder();
        for (byte b : data) {
            str.append(String.format("%02X", b));
        }
        return str.toString();
    }

    /**
     * Local time in the device's default locale, used as the binding time of a new lock and as the
     * time of each record entry.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    //开始一个 NFC 操作：提示用户把手机靠近门锁，等待门锁
    private void kaishi(int value, int tip) {
        // Both checks return before any wait starts, so Data.isend keeps its earlier value and no
        // tag will be acted on.
        if (nfcAdapter == null) {
            toast(R.string.info_nfc_not_support);
            return;
        }
        if (!nfcAdapter.isEnabled()) {
            toast(R.string.info_nfc_not_open);
            return;
        }
        // Closing any earlier dialog first means only one wait is ever open, and its cancel
        // handlers belong to the current moden.
        jieshu();
        moden = value;
        // From here until jieshu or a cancel, onNewIntent acts on the next acceptable tag.
        Data.isend = false;
        View view = LayoutInflater.from(this).inflate(R.layout.dailog, null);
        ((TextView) view.findViewById(R.id.text)).setText(getResources().getString(tip));
        view.findViewById(R.id.jindu).setVisibility(Data.isshowprogress ? View.VISIBLE : View.GONE);
        // The cancel button, a back press and an outside tap all set Data.isend, so a tag held
        // afterwards is ignored. moden keeps its value but is unused until the next kaishi.
        tishi = new AlertDialog.Builder(this)
                .setView(view)
                .setNegativeButton(getResources().getString(R.string.ischance), (dialog, which) -> Data.isend = true)
                .setOnCancelListener(dialog -> Data.isend = true)
                .show();
    }

    //结束等待
    private void jieshu() {
        // Also runs at the start of kaishi, after every finished exchange and when the detail
        // screen hides. With no dialog open it only closes the gate.
        Data.isend = true;
        if (tishi != null) {
            tishi.dismiss();
            tishi = null;
        }
    }

    //门锁靠近了
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Intents without a tag, and tags arriving while no wait is open, are dropped without any
        // message.
        if (tag == null || Data.isend) {
            return;
        }
        String uid = tohex(tag.getId());
        // The loop has no break, so with duplicate uids index points at the last match, and -1
        // means the tag is not in the list.
        int index = -1;
        for (int i = 0; i < Data.listsuo.size(); i++) {
            if (Data.listsuo.get(i).getUid().equals(uid)) {
                index = i;
            }
        }
        //开锁、关锁、解绑要选中的锁，管理命令要列表中的锁
        boolean duisuo = moden == 12 || (moden == 1 || moden == 13 || moden == 18 ? uid.equals(Data.fragment2_uidstr) : index != -1);
        // Binding (12) accepts any tag here and refuses an already bound one further down. A wrong
        // lock leaves the dialog and the wait open, so the user can still hold the right one.
        if (!duisuo) {
            toast(R.string.right_suo);
            return;
        }
        byte[] huida;
        try {
            // An IOException from connect or transceive also leaves the wait open.
            huida = jiaohu(tag);
        } catch (IOException e) {
            toast(R.string.connection_fail);
            return;
        }
        //门锁的回答：[状态 (0 = 成功), 温度, 模式, 编号...]
        //回答不到三个字节（如只有状态）时算失败
        boolean chenggong = huida.length >= 3 && huida[0] == 0;
        // For example, the answer 00 FD 02 30 30 30 37 is a success with bianhao 0007, while a
        // failed or short answer gives an empty bianhao.
        String bianhao = chenggong ? new String(huida, 3, huida.length - 3, StandardCharsets.US_ASCII) : "";
        // The temperature byte is signed, so 0xFD shows as -3℃. It is shown whenever at least two
        // bytes arrived, even for a failed answer.
        if (huida.length >= 2) {
            fragment1.setwendu(huida[1] + "℃");
            fragment2.setwendu(huida[1] + "℃");
        }
        int value = moden;
        // Ending the wait before the answer is handled means one answer completes the operation,
        // and a tag held again is ignored until the next kaishi.
        jieshu();
        switch (value) {
            case 12:
                // A tag that is already in the list is refused even when the lock answered.
                if (index != -1) {
                    toast(R.string.bound_fail2);
                } else if (!chenggong) {
                    toast(R.string.bound_fail);
                } else {
                    // huida[2] becomes suomoden and the whole answer in hex becomes romdata. With
                    // the example above this gives the name Lock 0007 and the romdata
                    // 00FD0230303037.
                    Onesuo suo = new Onesuo(getResources().getString(R.string.suoname) + bianhao, now(), uid, huida[2], tohex(huida), bianhao);
                    Data.listsuo.add(suo);
                    fragment1.addsuo();
                    toast(R.string.bound_success);
                    // These fragment2_ fields mark the new lock as the selected one, so the detail
                    // screen shown next displays it.
                    Data.fragment2_uidstr = uid;
                    Data.fragment2_suopostionname = suo.getName();
                    Data.fragment2_suopostionbianhao = bianhao;
                    fragment1.qiehuan();
                }
                break;
            case 1:
                // Entries go to the front, so the list is newest first. An unlock stores 1 for
                // success or 0 for failure, and case 13 stores 3 or 2.
                Data.one_record.add(0, new Onesuorecord(chenggong ? 1 : 0, now()));
                toast(chenggong ? R.string.open_success : R.string.open_fail);
                break;
            case 13:
                Data.one_record.add(0, new Onesuorecord(chenggong ? 3 : 2, now()));
                toast(chenggong ? R.string.lock_success : R.string.lock_fail);
                break;
            case 18:
                if (chenggong) {
                    // index is the list position found for the held tag, which in case 18 had to
                    // match the selected lock's uid.
                    fragment1.deletesuo(index);
                    toast(R.string.unbound_success);
                    fragment2.qiehuan();
                } else {
                    toast(R.string.unbound_fail);
                }
                break;
            case 15:
            case 20:
            case 21:
                // These commands change nothing in the app, and only the lock's status byte is
                // reported.
                toast(chenggong ? R.string.newreturndata1 : R.string.newreturndata2);
                break;
            case 22:
                if (chenggong) {
                    //改的是选中的锁时，选中的编号也跟着改
                    if (Data.listsuo.get(index).getBianhao().equals(Data.fragment2_suopostionbianhao)) {
                        Data.fragment2_suopostionbianhao = xinbianhao;
                    }
                    // index cannot be -1 here, because case 22 passes the lock check only when the
                    // tag is in the list. xinbianhao was set by xiugaibianhao before the wait
                    // began.
                    Data.listsuo.get(index).setBianhao(xinbianhao);
                    fragment1.addsuo();
                }
                toast(chenggong ? R.string.newreturndata1 : R.string.newreturndata2);
                break;
        }
    }

    //和门锁交换一次数据：命令 = [操作, 快速模式, 读写长度, 常闭模式, T2 高位, T2 低位, 新编号（22）...]
    private byte[] jiaohu(Tag tag) throws IOException {
        // Only command 22 carries a payload, the new bianhao as ASCII. For example, 0042 adds four
        // bytes and makes a ten-byte command.
        byte[] xin = moden == 22 ? xinbianhao.getBytes(StandardCharsets.US_ASCII) : new byte[0];
        byte[] mingling = new byte[6 + xin.length];
        mingling[0] = (byte) moden;
        mingling[1] = (byte) (Data.isfastmoden ? 1 : 0);
        // The cast keeps only the low eight bits of putongmoden.
        mingling[2] = (byte) Data.putongmoden;
        mingling[3] = (byte) (Data.ischangbi ? 1 : 0);
        // setT2time is split big-endian into two bytes, so the default 1000 gives 0x03 and 0xE8. A
        // value above 65535 loses its higher bits.
        mingling[4] = (byte) (Data.setT2time >> 8);
        mingling[5] = (byte) (Data.setT2time & 0xff);
        System.arraycopy(xin, 0, mingling, 6, xin.length);
        NfcA nfcA = NfcA.get(tag);
        // close runs even when connect or transceive throws, so the tag connection is released
        // before the IOException reaches onNewIntent.
        try {
            nfcA.connect();
            return nfcA.transceive(mingling);
        } finally {
            nfcA.close();
        }
    }

    //修改设备编号：先输入新编号，再等待门锁
    private void xiugaibianhao() {
        View view = LayoutInflater.from(this).inflate(R.layout.xiugaishebeibianhao, null);
        final EditText bianhao = view.findViewById(R.id.textView_bianhao);
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.xiugaishebeibiaohao_tip1))
                .setView(view)
                .setPositiveButton(getResources().getString(R.string.istrue), (dialog, which) -> {
                    String str = bianhao.getText().toString().trim();
                    // An empty entry starts no wait, so Data.isend stays as it was.
                    if (!str.isEmpty()) {
                        xinbianhao = str;
                        kaishi(22, R.string.operation);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.ischance), null)
                .show();
    }

    //开关锁记录
    private void showrecord() {
        View view = LayoutInflater.from(this).inflate(R.layout.datarecord, null);
        RecyclerView list = view.findViewById(R.id.rv_v_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new Recordadapter(this));
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.datarecord))
                .setView(view)
                .setPositiveButton(getResources().getString(R.string.istrue), null)
                .show();
    }

    //只显示一个界面，其它的隐藏
    private void showfragment(Fragment show) {
        Fragment[] all = {fragment1, fragment2, fragment3, fragment4, fragment5};
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only these five fragments are toggled, so passing any other fragment hides all five.
        for (Fragment f : all) {
            if (f == show) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
        }
        // commit is asynchronous, so the change appears only once the main looper runs the
        // transaction.
        ft.commit();
    }

    //保存设置
    private void baocun() {
        editor.putBoolean("isshowprogress", Data.isshowprogress);
        editor.putBoolean("isfastmoden", Data.isfastmoden);
        editor.putInt("putongmoden", Data.putongmoden);
        editor.putBoolean("ischangbi", Data.ischangbi);
        editor.putInt("setT2time", Data.setT2time);
        // commit writes synchronously, so the settings are stored before the next toggle runs.
        editor.commit();
    }

    //修改名称：编号为 Data.fragment2_suopostionbianhao 的锁改用新名称
    private void changename() {
        View view = LayoutInflater.from(this).inflate(R.layout.changename, null);
        final EditText name = view.findViewById(R.id.mysavename);
        // The entry starts out filled with the selected lock's current name.
        name.setText(Data.fragment2_suopostionname);
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.changename))
                .setView(view)
                .setPositiveButton(getResources().getString(R.string.istrue), (dialog, which) -> {
                    //名称里的 , 和 | 会拆坏存下的锁列表，换成全角
                    String str = name.getText().toString().trim().replace(',', '，').replace('|', '｜');
                    if (str.isEmpty()) {
                        return;
                    }
                    // Locks are matched by bianhao, so every lock that shares the selected bianhao
                    // is renamed.
                    for (Onesuo suo : Data.listsuo) {
                        if (suo.getBianhao().equals(Data.fragment2_suopostionbianhao)) {
                            suo.setName(str);
                        }
                    }
                    // Keeps the selected lock's name in step with the list before both screens
                    // redraw.
                    Data.fragment2_suopostionname = str;
                    fragment1.addsuo();
                    fragment2.refreshname();
                })
                .setNegativeButton(getResources().getString(R.string.ischance), null)
                .show();
    }

    @Override
    public void onitemclickmoden(int value) {
        // Codes arrive from the fragments through the ItemClick callback. Lock commands start a
        // wait with kaishi, 22 first asks for the new bianhao, 23 to 25 each toggle one setting
        // and save, and unknown codes do nothing.
        switch (value) {
            case 1:
                kaishi(1, R.string.unlocking);
                break;
            case 3:
                showrecord();
                break;
            case 4: //详情页隐藏，结束等待中的操作
                jieshu();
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
            case 12:
                kaishi(12, R.string.bounding);
                break;
            case 13:
                kaishi(13, R.string.locking);
                break;
            case 18:
                kaishi(18, R.string.unbounding);
                break;
            case 15:
            case 20:
            case 21:
                kaishi(value, R.string.operation);
                break;
            case 22:
                xiugaibianhao();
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
                // Saves Data's current settings without toggling any of them, so values changed
                // elsewhere are stored.
                baocun();
                break;
        }
    }
}
