/*
 * Settings screen whose rows send a numeric code to the host through mCallback, then redraw their
 * value label from the static fields in Data. Labels are filled on view creation, after each row
 * click, and again in refreshUI whenever the fragment is shown. Tapping the logo five times in a
 * short burst toggles a hidden test area. A spinner writes Data.putongmoden, and a dialog edits
 * Data.setT2time in milliseconds, which is shown in seconds. mCallback must be set before any
 * click or spinner event.
 */
package com.valmefen.xiatest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.DecimalFormat;

public class Fragment5 extends fragmentstart{
    public String TAG="F5";
    private View root;
    ImageView back_btn,img_logo;
    /**
     * yuyan_layout7 and yuyan_layout8 bind the views yuyan8 and yuyan9.
     */
    RelativeLayout yuyan_layout,yuyan_layout2,yuyan_layout3,yuyan_layout4,yuyan_layout5,yuyan_layout6,yuyan_layout7,yuyan_layout8;
    /**
     * text to text4 show Data.isshowprogress, Data.isfastmoden, Data.ischangbi and Data.setT2time,
     * in that order. Each is written in onCreateView and in refreshUI.
     */
    TextView text,text2,text3,text4;
    private Spinner spinner;
    LinearLayout testmoden,testmoden2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in root and reused, while listeners are reattached on every
        // call.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment5, container, false);
        }
        back_btn=root.findViewById(R.id.back);
        // Fixed codes sent from the rows here: back 7, yuyan1 15, yuyan2 20, yuyan3 21, yuyan4 22.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onitemclickmoden(7);
            }
        });
        yuyan_layout = root.findViewById(R.id.yuyan1);
        yuyan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onitemclickmoden(15);
            }
        });
        yuyan_layout2 = root.findViewById(R.id.yuyan2);
        yuyan_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onitemclickmoden(20);
            }
        });

        yuyan_layout3 = root.findViewById(R.id.yuyan3);
        yuyan_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onitemclickmoden(21);
            }
        });

        yuyan_layout4 = root.findViewById(R.id.yuyan4);
        yuyan_layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onitemclickmoden(22);
            }
        });

        yuyan_layout5 = root.findViewById(R.id.yuyan5);
        text = root.findViewById(R.id.item5);
        yuyan_layout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read after the callback returns, so the label shows whatever
                // Data.isshowprogress holds once the host has handled code 23.
                mCallback.onitemclickmoden(23);
                if(Data.isshowprogress){
                    text.setText(getResources().getString(R.string.isyes));
                }else {
                    text.setText(getResources().getString(R.string.isno));
                }
            }
        });

        // Sets the label before any click, so the row is correct when first shown.
        if(Data.isshowprogress){
            text.setText(getResources().getString(R.string.isyes));
        }else {
            text.setText(getResources().getString(R.string.isno));
        }

        // 3 秒内连续点击 logo 5 次切换测试模式区域的显示
        final long[] time = {0};
        // One-element arrays let the anonymous listener update these counters, because captured
        // locals must be effectively final. They restart each time onCreateView runs.
        final int[] count = {0};
        testmoden = root.findViewById(R.id.testmoden);
        img_logo=root.findViewById(R.id.logotest);
        img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowtime = System.currentTimeMillis();
                // A burst starts on the first tap, or on any tap more than 3000 ms after the burst
                // began, and later taps do not move that start. Example: taps at 0, 0.4, 1.0, 2.0
                // and 2.8 s reach count 5 and toggle testmoden. A fifth tap at 3.2 s would instead
                // restart the count at 1.
                if (time[0] == 0 || nowtime - time[0] > 3 * 1000) {
                    time[0] = nowtime;
                    count[0] = 1;
                } else {
                    count[0]++;
                    if (count[0] >= 5) {
                        // Resetting time to 0 makes the next tap begin a new burst, so a sixth
                        // quick tap does not toggle again.
                        time[0] = 0;
                        count[0] = 0;
                        if(testmoden.getVisibility()==View.VISIBLE){
                            testmoden.setVisibility(View.GONE);
                        }else{
                            testmoden.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        spinner=root.findViewById(R.id.spinner);
        // Attaches the four options and listener before the setSelection calls below.
        setspinner();

        testmoden2 = root.findViewById(R.id.putongmoden);
        yuyan_layout6 = root.findViewById(R.id.yuyan6);
        text2=root.findViewById(R.id.item6);
        yuyan_layout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 24 is sent first and the flag is read afterwards. When Data.isfastmoden is
                // true, the testmoden2 panel is hidden. Otherwise the panel is shown and the
                // spinner moves to Data.putongmoden minus 1, so a value of 3 selects position 2.
                mCallback.onitemclickmoden(24);
                if(Data.isfastmoden){
                    text2.setText(getResources().getString(R.string.isyes));
                    testmoden2.setVisibility(View.GONE);
                }else {
                    text2.setText(getResources().getString(R.string.isno));
                    testmoden2.setVisibility(View.VISIBLE);
                    // A change of selection here can fire onItemSelected, which sends code 26.
                    spinner.setSelection(Data.putongmoden-1);
                }
            }
        });

        if(Data.isfastmoden){
            text2.setText(getResources().getString(R.string.isyes));
            testmoden2.setVisibility(View.GONE);
        }else {
            text2.setText(getResources().getString(R.string.isno));
            testmoden2.setVisibility(View.VISIBLE);
            spinner.setSelection(Data.putongmoden-1);
        }
        yuyan_layout7 = root.findViewById(R.id.yuyan8);
        text3=root.findViewById(R.id.item8);
        yuyan_layout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends code 25, then chooses between two strings from Data.ischangbi, read after
                // the callback.
                mCallback.onitemclickmoden(25);
                if(Data.ischangbi){
                    text3.setText(getResources().getString(R.string.is_changbimoden_moen2));
                }else {
                    text3.setText(getResources().getString(R.string.is_changbimoden_moen1));
                }
            }
        });

        if(Data.ischangbi){
            text3.setText(getResources().getString(R.string.is_changbimoden_moen2));
        }else {
            text3.setText(getResources().getString(R.string.is_changbimoden_moen1));
        }

        yuyan_layout8 = root.findViewById(R.id.yuyan9);
        text4=root.findViewById(R.id.item9);
        yuyan_layout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label changes only when a number is confirmed in the dialog.
                showMsInputDialog();
            }
        });
        // Shows milliseconds as seconds with one decimal and a leading zero: 1500 gives 1.5s, 1234
        // gives 1.2s and 0 gives 0.0s.
        double seconds = (double) Data.setT2time / 1000;
        DecimalFormat df = new DecimalFormat("#0.0");
        text4.setText(df.format(seconds) + "s");
        return root;
    }

    private void showMsInputDialog() {
        final EditText input = new EditText(getContext());
        input.setHint("1.0");
        // The number input class limits the keyboard to digits, so no sign or decimal point can
        // normally be typed. The field starts with the current value in milliseconds.
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(Data.setT2time));

        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.t2time_input_title))
                .setView(input)
                .setPositiveButton(getResources().getString(R.string.istrue), (dialog, which) -> {
                    String msString = input.getText().toString().trim();
                    // Empty input closes the dialog with no change. Text that does not fit an int,
                    // such as a number beyond int range, throws NumberFormatException and shows a
                    // toast, leaving Data.setT2time as it was.
                    if (!msString.isEmpty()) {
                        try {
                            int ms = Integer.parseInt(msString);
                            // Stored before code 26 is sent, so the host sees the new value.
                            Data.setT2time = ms;
                            mCallback.onitemclickmoden(26);
                            double seconds = (double) ms / 1000;
                            DecimalFormat df = new DecimalFormat("#0.0");
                            text4.setText(df.format(seconds) + "s");
                        } catch (NumberFormatException e) {
                            Toast.makeText(getContext(), R.string.t2time_invalid_number, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.ischance), null)
                .show();
    }

    /**
     * A whole value prints without decimals, so 2.0 gives 2. Other values get one decimal, so 1.5
     * gives 1.5.
     */
    private String formatSeconds(double seconds) {
        if (seconds == (int) seconds) {
            return String.valueOf((int) seconds);
        }

        DecimalFormat df = new DecimalFormat("#0.0");
        return df.format(seconds);
    }

    /**
     * The padded labels are for display only; what gets stored is derived from the selected
     * position.
     */
    public void setspinner(){
        // 创建选项数据
        String[] options = {"    1    ", "    2    ", "    3    ","    4    "};
        // 创建适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, options);
        // 设置下拉列表的样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 设置 Spinner 的适配器
        spinner.setAdapter(adapter);
        // 设置 Spinner 的选中监听器
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:Data.putongmoden=1;
                        mCallback.onitemclickmoden(26);
                        break;
                    case 1: Data.putongmoden=2;
                        mCallback.onitemclickmoden(26);
                        break;
                    case 2: Data.putongmoden=3;
                        mCallback.onitemclickmoden(26);
                        break;
                    case 3: Data.putongmoden=4;
                        mCallback.onitemclickmoden(26);
                        break;
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    @Override
    public void SetCallBack(ItemClick myCallBack){
        this.mCallback=myCallBack;
    }


    /**
     * Reads root and text without checks, so it must run after onCreateView, while the other
     * labels are null-checked. Reloads every row title from resources and rewrites the four value
     * labels from Data.
     */
    public void refreshUI() {

        ((TextView) root.findViewById(R.id.language_text)).setText(getResources().getString(R.string.fragment5_title));
        ((TextView) root.findViewById(R.id.gensui)).setText(getResources().getString(R.string.fragment5_data1));
        ((TextView) root.findViewById(R.id.gensui2)).setText(getResources().getString(R.string.guanli2));
        ((TextView) root.findViewById(R.id.gensui3)).setText(getResources().getString(R.string.guanli3));
        ((TextView) root.findViewById(R.id.gensui4)).setText(getResources().getString(R.string.xiugaibianhao));
        ((TextView) root.findViewById(R.id.gensui5)).setText(getResources().getString(R.string.isshowProgress));
        ((TextView) root.findViewById(R.id.gensui6)).setText(getResources().getString(R.string.is_fastmoden));
        ((TextView) root.findViewById(R.id.gensui7)).setText(getResources().getString(R.string.writeandread_lenght));
        ((TextView) root.findViewById(R.id.gensui8)).setText(getResources().getString(R.string.is_changbimoden));
        ((TextView) root.findViewById(R.id.gensui9)).setText(getResources().getString(R.string.is_t2time));
        if(Data.isshowprogress){
            text.setText(getResources().getString(R.string.isyes));
        }else {
            text.setText(getResources().getString(R.string.isno));
        }
        if (text2 != null) {
            text2.setText(getResources().getString(Data.isfastmoden ? R.string.isyes : R.string.isno));
        }
        if (text3 != null) {
            text3.setText(getResources().getString(Data.ischangbi ? R.string.is_changbimoden_moen2 : R.string.is_changbimoden_moen1));
        }
        if (text4 != null) {
            double seconds = (double) Data.setT2time / 1000;
            DecimalFormat df = new DecimalFormat("#0.0");
            text4.setText(df.format(seconds) + "s");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Redraws the labels each time the fragment is shown, picking up Data changes made while
        // it was hidden.
        if (!hidden) {
            refreshUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
