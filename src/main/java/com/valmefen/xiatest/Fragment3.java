/*
 * Shows a page with a back button, two rows and a version label fixed at "1.4". Taps pass codes to
 * mCallback.onitemclickmoden: 6 for back, 8 for layout_about and 14 for layout_about2. refreshUI
 * and becoming visible both reload the same six labels from string resources, so they follow the
 * current locale.
 */
package com.valmefen.xiatest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Fragment3 extends fragmentstart {

    ImageView back_btn;

    private View root;

    public String TAG = "F3";

    TextView banbenhao;

    RelativeLayout yuyan_layout,guanli_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused on later calls; the listeners are reattached to the same views
        // each time.
        if (root == null) {

            root = inflater.inflate(R.layout.fragment3, container, false);
        }

        back_btn = root.findViewById(R.id.back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mCallback.onitemclickmoden(6);

            }
        });


        yuyan_layout = root.findViewById(R.id.layout_about);
        yuyan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCallback.onitemclickmoden(8);

            }
        });
        guanli_layout = root.findViewById(R.id.layout_about2);
        guanli_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCallback.onitemclickmoden(14);

            }
        });

        banbenhao = root.findViewById(R.id.banbenhao);
        // The version text is a literal set on each view creation rather than read from resources,
        // so refreshUI and onHiddenChanged leave it unchanged.
        banbenhao.setText("1.4");
        return root;
    }

    @Override
    public void SetCallBack(ItemClick myCallBack) {
        mCallback = myCallBack;
    }

    /**
     * Sets the labels directly, so it must run on the thread that owns the views; onHiddenChanged
     * repeats the same six updates when the fragment is shown.
     */
    public void refreshUI()
    {
        TextView tips1 = root.findViewById(R.id.banben);
        tips1.setText(getResources().getString(R.string.f3_banben));

        TextView tips2 = root.findViewById(R.id.yuyantitle);
        tips2.setText(getResources().getString(R.string.f3_yuyan));

        TextView tips5 = root.findViewById(R.id.text);
        tips5.setText(getResources().getString(R.string.current_language));

        TextView title = root.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.f3_title));

        TextView appname = root.findViewById(R.id.appname);
        appname.setText(getResources().getString(R.string.app_name2));

        TextView guanli = root.findViewById(R.id.yuyantitle2);
        guanli.setText(getResources().getString(R.string.fragment5_title));

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing happens on hide; the labels are refreshed only on show, which picks up a
        // language change made while the fragment was hidden.
        if (hidden) {

        } else {

            TextView tips1 = root.findViewById(R.id.banben);
            tips1.setText(getResources().getString(R.string.f3_banben));

            TextView tips2 = root.findViewById(R.id.yuyantitle);
            tips2.setText(getResources().getString(R.string.f3_yuyan));

            TextView tips5 = root.findViewById(R.id.text);
            tips5.setText(getResources().getString(R.string.current_language));

            TextView title = root.findViewById(R.id.title);
            title.setText(getResources().getString(R.string.f3_title));

            TextView appname = root.findViewById(R.id.appname);
            appname.setText(getResources().getString(R.string.app_name2));

            TextView guanli = root.findViewById(R.id.yuyantitle2);
            guanli.setText(getResources().getString(R.string.fragment5_title));

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
