/*
 * Shows the entry chosen on the list screen, titled with Data.fragment2_suopostionname, with a
 * back button and five cards that each set Data.isend and pass a code to
 * mCallback.onitemclickmoden. A TimeThread2 thread posts codes 1 to 15 every 200 ms while isrun is
 * true, and mHandler swaps tupian to g1..g15 to match, so the image loops as an animation; code 16
 * carries the wendu text. Hiding the fragment stops the frames, clears the selection in Data and
 * reports code 4. Showing it reloads the name and labels and resumes the frames.
 */
package com.valmefen.xiatest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class Fragment2 extends  fragmentstart{

    public String TAG = "F2";

    private SharedPreferences.Editor editor;

    CardView item1,item2,item3,item4,item5;
    ImageView tupian;

    SharedPreferences sp;
    ImageView logo;
    TextView uidtext;
    private View root;
    TextView wendu;
    /**
     * The frame thread reads this on every pass; while it is false the thread still sleeps but
     * posts nothing, and the frame index stays where it was.
     */
    boolean isrun = false;

    private int clickcount =0;
    boolean iswendu = false;

    ImageView back_btn;
     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // The layout is inflated once and reused, but a new thread is still started below on
         // every call.
         if (root == null) {
             root = inflater.inflate(R.layout.fragment2_text, container, false);
         }



       sp = getActivity().getSharedPreferences("data",Context.MODE_PRIVATE);
        editor=sp.edit();

        uidtext = root.findViewById(R.id.uidname);
        uidtext.setText(Data.fragment2_suopostionname);

        back_btn = root.findViewById(R.id.back);
        // Back sets Data.isend and requests code 6, the same code qiehuan sends without setting
        // the flag.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Data.isend=true;

                mCallback.onitemclickmoden(6);
                Log.e(TAG, "onClick: " );
            }
        });


        // The cards map to codes 1, 13, 3, 11 and 18 in order, and each sets Data.isend before the
        // callback runs.
        item1 = root.findViewById(R.id.card1);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Data.isend = true;
                mCallback.onitemclickmoden(1);

            }
        });
        item2 = root.findViewById(R.id.card2);
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Data.isend = true;
                mCallback.onitemclickmoden(13);
            }
        });
        item3 = root.findViewById(R.id.card3);
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Data.isend = true;
                mCallback.onitemclickmoden(3);
            }
        });
        item4 = root.findViewById(R.id.card4);
        item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Data.isend = true;
                mCallback.onitemclickmoden(11);
            }
        });
        item5 = root.findViewById(R.id.card5);
        item5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Data.isend = true;
                mCallback.onitemclickmoden(18);
            }
        });

         wendu = root.findViewById(R.id.wendu);




         logo = root.findViewById(R.id.logo);
         logo.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 // five taps on the logo toggle the temperature display
                 clickcount++;
                 // Same five-tap toggle as the list screen, except that turning wendu on also sets
                 // Data.isend.
                 if(clickcount == 5)
                 {
                     if(iswendu)
                     {
                         iswendu = false;
                         wendu.setVisibility(View.INVISIBLE);

                     }
                     else
                     {
                         iswendu = true;
                         wendu.setVisibility(View.VISIBLE);
                         Data.isend = true;
                     }
                     clickcount = 0;
                 }

             }
         });

         tupian = root.findViewById(R.id.imageview111);
         //界面重建时先停掉上一个线程
         if (Thread2 != null) {
             Thread2.interrupt();
         }
         // Each view creation starts a new TimeThread2 with its own counter, so the animation
         // restarts at g1; isrun is set true right away so frames begin at once.
         Thread2 = new Thread(new TimeThread2());
         Thread2.start();
         isrun = true;
        return root;
    }

    @Override
    public void SetCallBack(ItemClick myCallBack) {
        mCallback = myCallBack;
    }

    private void sendHandleMessage(int what,int arg1,int arg2,Object object)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = object;
        mHandler.sendMessage(msg);

    }

    /**
     * Codes 1 to 15 select the drawable of the same number, and 16 sets wendu. The handler is
     * bound to the Looper of the thread that built the fragment, so views change there even though
     * the frame codes come from Thread2.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    tupian.setImageResource(R.drawable.g1);
                    break;
                case 2:
                    tupian.setImageResource(R.drawable.g2);
                    break;
                case 3:
                    tupian.setImageResource(R.drawable.g3);
                    break;
                case 4:
                    tupian.setImageResource(R.drawable.g4);
                    break;
                case 5:
                    tupian.setImageResource(R.drawable.g5);
                    break;
                case 6:
                    tupian.setImageResource(R.drawable.g6);
                    break;
                case 7:
                    tupian.setImageResource(R.drawable.g7);
                    break;
                case 8:
                    tupian.setImageResource(R.drawable.g8);
                    break;case 9:
                    tupian.setImageResource(R.drawable.g9);
                    break;case 10:
                    tupian.setImageResource(R.drawable.g10);
                    break;
                case 11:
                    tupian.setImageResource(R.drawable.g11);
                    break;
                case 12:
                    tupian.setImageResource(R.drawable.g12);
                    break;case 13:
                    tupian.setImageResource(R.drawable.g13);
                    break;case 14:
                    tupian.setImageResource(R.drawable.g14);
                    break;
                case 15:
                    tupian.setImageResource(R.drawable.g15);
                    break;

                case 16:
                    wendu.setText((String) msg.obj);
                    break;
            }


        }
    };


    /**
     * Goes through code 16, so the text change runs on the handler's thread whatever thread calls
     * this.
     */
    public void setwendu(String text)
    {
        sendHandleMessage(16,0,0,text);
    }

    public void qiehuan() {
        mCallback.onitemclickmoden(6);
    }
     /**
      * Sets the title and the five card labels from resources directly, so it must run on the
      * thread that owns the views.
      */
     public void refreshUI()
     {
         TextView title = root.findViewById(R.id.title);
         title.setText(getResources().getString(R.string.app_name2));
         TextView tips1 = root.findViewById(R.id.gongneng_item1);
         tips1.setText(getResources().getString(R.string.gongneng_item1));
         TextView tips2 = root.findViewById(R.id.gongneng_item2);
         tips2.setText(getResources().getString(R.string.gongneng_item2));
         TextView tips3 = root.findViewById(R.id.gongneng_item3);
         tips3.setText(getResources().getString(R.string.gongneng_item3));
         TextView tips4 = root.findViewById(R.id.gongneng_item4);
         tips4.setText(getResources().getString(R.string.gongneng_item4));
         TextView tips5 = root.findViewById(R.id.gongneng_item5);
         tips5.setText(getResources().getString(R.string.gongneng_item5));

     }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, reports code 4, stops posting frames and blanks the selected name and uid in
        // Data; on show, the name is read back from Data.
        if (hidden) {
                mCallback.onitemclickmoden(4);
                isrun = false;
                Data.fragment2_suopostionname = "";
                Data.fragment2_uidstr = "";
        } else {
            uidtext.setText(Data.fragment2_suopostionname);
            isrun = true;
            TextView tips1 = root.findViewById(R.id.gongneng_item1);
            tips1.setText(getResources().getString(R.string.gongneng_item1));
            TextView tips2 = root.findViewById(R.id.gongneng_item2);
            tips2.setText(getResources().getString(R.string.gongneng_item2));
            TextView tips3 = root.findViewById(R.id.gongneng_item3);
            tips3.setText(getResources().getString(R.string.gongneng_item3));
            TextView tips4 = root.findViewById(R.id.gongneng_item4);
            tips4.setText(getResources().getString(R.string.gongneng_item4));
            TextView tips5 = root.findViewById(R.id.gongneng_item5);
            tips5.setText(getResources().getString(R.string.gongneng_item55));
            TextView title = root.findViewById(R.id.title);
            title.setText(getResources().getString(R.string.app_name2));
        }
    }


    /**
     * Updates the header from Data.fragment2_suopostionname without waiting for the fragment to be
     * shown again.
     */
    public void refreshname()
    {
        uidtext.setText(Data.fragment2_suopostionname);
    }

    private Thread Thread2;
    /**
     * Thread2 is assigned only in onCreateView, which must have run first; the interrupt ends the
     * frame loop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isrun = false;
        Thread2.interrupt();
    }

    // cycles the animation frames g1..g15 every 200 ms while the fragment is shown
    class TimeThread2 implements Runnable {
        /**
         * Frame counter, kept across isrun pauses.
         */
        int i=1;
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                if (isrun){
                    // After code 15 is sent, i becomes 16; the next pass resets it to 1 before
                    // sending. The sequence is therefore 1, 2, ..., 15, 1, and code 16, which sets
                    // the wendu text, is never posted as a frame.
                    if (i==16)
                    {
                        i=1;
                    }
                    sendHandleMessage(i,0,0,"");
                    i += 1;
                }
                //隐藏时也等一等，不空转
                try {
                    // An interrupt during the sleep throws here and clears the flag, so this
                    // return is what ends the loop; an interrupt between sleeps is caught by the
                    // while check.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

            }
        }

    }
}
