/*
 * Language picker screen: four rows each choose an app locale, or the system one, and four check
 * images show which choice is active. The current choice is read from MultiLanguages on view
 * creation, in refreshUI and whenever the fragment is shown again. It is mapped to a code from 1
 * to 4 and posted to mhandler, which makes only that image visible. Clicks and the back button
 * report to the host through mCallback, which must be set by SetCallBack before any click.
 */
package com.valmefen.xiatest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.language.MultiLanguages;

import java.util.Locale;

public class Fragment4 extends fragmentstart implements View.OnClickListener{
    public String TAG="F4";
    private View root;
    /**
     * item1 to item4 are the check images for rows yuyan1 to yuyan4, in the same order.
     */
    ImageView back_btn,item1,item2,item3,item4;
    RelativeLayout yuyan1,yuyan2,yuyan3,yuyan4;

    /**
     * Bound to the main looper, so visibility changes run on the UI thread. Because sendMessage
     * queues the message, the change lands after the current call returns, not inside it. Codes
     * outside 1 to 4 leave every image unchanged.
     */
    Handler mhandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    item1.setVisibility(View.VISIBLE);
                    item2.setVisibility(View.GONE);
                    item3.setVisibility(View.GONE);
                    item4.setVisibility(View.GONE);
                    break;
                case 2:
                    item1.setVisibility(View.GONE);
                    item2.setVisibility(View.VISIBLE);
                    item3.setVisibility(View.GONE);
                    item4.setVisibility(View.GONE);
                    break;

                case 3:
                    item1.setVisibility(View.GONE);
                    item2.setVisibility(View.GONE);
                    item3.setVisibility(View.VISIBLE);
                    item4.setVisibility(View.GONE);
                    break;
                case 4:
                    item1.setVisibility(View.GONE);
                    item2.setVisibility(View.GONE);
                    item3.setVisibility(View.GONE);
                    item4.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };
    /**
     * Only what is read by the handler; arg1, arg2 and obj are carried but ignored.
     */
    public void sendmessage(int what,int arg1,int arg2,Object obj){
        Message msg=new Message();
        msg.what=what;
        msg.arg1=arg1;
        msg.arg2=arg2;
        msg.obj=obj;
        mhandler.sendMessage(msg);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached and reused on later calls, while the lookups and listeners
        // below are reapplied each time.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment4, container, false);
        }


        back_btn=root.findViewById(R.id.back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onitemclickmoden(7);
            }
        });
        item1=root.findViewById(R.id.item1);
        item2=root.findViewById(R.id.item2);
        item3=root.findViewById(R.id.item3);
        item4=root.findViewById(R.id.item4);
        yuyan1=root.findViewById(R.id.yuyan1);
        yuyan2=root.findViewById(R.id.yuyan2);
        yuyan3=root.findViewById(R.id.yuyan3);
        yuyan4=root.findViewById(R.id.yuyan4);
        yuyan1.setOnClickListener(this);
        yuyan2.setOnClickListener(this);
        yuyan3.setOnClickListener(this);
        yuyan4.setOnClickListener(this);
        // When MultiLanguages reports the system language, code 1 is used without reading the app
        // locale. Matching is exact on language and country: Locale.CHINA is zh_CN and
        // Locale.TAIWAN is zh_TW, while Locale.ENGLISH has no country. A stored en_US therefore
        // matches none of them and falls to code 1.
        if (MultiLanguages.isSystemLanguage()) {
            sendmessage(1, 0, 0,"");
        } else{
            Locale locale2 = MultiLanguages.getAppLanguage();
            if(Locale.CHINA.equals(locale2)){
                sendmessage(2, 0, 0,"");
            }else if(Locale.TAIWAN.equals(locale2)){
                sendmessage(3, 0, 0,"");
            }else if(Locale.ENGLISH.equals(locale2)){
                sendmessage(4, 0, 0,"");
            }else{
                sendmessage(1, 0, 0,"");
            }
        }

        return root;
    }

    @Override
    public void SetCallBack(ItemClick myCallBack){
        this.mCallback=myCallBack;
    }

    /**
     * Uses root, so it must run after onCreateView. Reloads the two labels from resources and
     * repeats the locale-to-image mapping.
     */
    public void refreshUI() {

        ((TextView) root.findViewById(R.id.language_text)).setText(getResources().getString(R.string.f3_yuyan));
        ((TextView) root.findViewById(R.id.gensui)).setText(getResources().getString(R.string.aboutapp_item1));
        if (MultiLanguages.isSystemLanguage()) {
            sendmessage(1, 0, 0,"");
        } else{
            Locale locale2 = MultiLanguages.getAppLanguage();
            if(Locale.CHINA.equals(locale2)){
                sendmessage(2, 0, 0,"");
            }else if(Locale.TAIWAN.equals(locale2)){
                sendmessage(3, 0, 0,"");
            }else if(Locale.ENGLISH.equals(locale2)){
                sendmessage(4, 0, 0,"");
            }else{
                sendmessage(1, 0, 0,"");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs only when the fragment becomes visible, and repeats refreshUI's work with the two
        // labels set in the other order.
        if (!hidden) {
            ((TextView) root.findViewById(R.id.gensui)).setText(getResources().getString(R.string.aboutapp_item1));
            ((TextView) root.findViewById(R.id.language_text)).setText(getResources().getString(R.string.f3_yuyan));
            if (MultiLanguages.isSystemLanguage()) {
                sendmessage(1, 0, 0,"");
            } else{
                Locale locale2 = MultiLanguages.getAppLanguage();
                if(Locale.CHINA.equals(locale2)){
                    sendmessage(2, 0, 0,"");
                }else if(Locale.TAIWAN.equals(locale2)){
                    sendmessage(3, 0, 0,"");
                }else if(Locale.ENGLISH.equals(locale2)){
                    sendmessage(4, 0, 0,"");
                }else{
                    sendmessage(1, 0, 0,"");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Row 1 clears the stored app locale, while rows 2 to 4 store a fixed locale. Every row
        // then sends code 9. The check images are not changed here, only by the next refresh.
        switch (v.getId()) {
            case R.id.yuyan1:
                MultiLanguages.clearAppLanguage(getContext());
                mCallback.onitemclickmoden(9);
                break;
            case R.id.yuyan2:
                MultiLanguages.setAppLanguage(getContext(),Locale.CHINA);
                mCallback.onitemclickmoden(9);
                break;
            case R.id.yuyan3:
                MultiLanguages.setAppLanguage(getContext(),Locale.TAIWAN);
                mCallback.onitemclickmoden(9);
                break;
            case R.id.yuyan4:
                MultiLanguages.setAppLanguage(getContext(),Locale.ENGLISH);
                mCallback.onitemclickmoden(9);
                break;
        }
    }
}
