/*
 * Lists the entries of Data.listsuo in a RecyclerView and turns taps into numeric codes passed to
 * mCallback.onitemclickmoden. Before requesting the next screen, it stores the tapped entry's uid,
 * name and bianhao in static Data fields. Some view changes go through mHandler as message codes
 * and run later, in posting order, on the handler's thread: switching between the empty and
 * non-empty containers, setting the wendu text and reloading localized labels. addsuo and
 * deletesuo also save the whole list to the "data" SharedPreferences under "All_suo" as one
 * delimited string, or clear that key when the list is empty.
 */
package com.valmefen.xiatest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Fragment1 extends fragmentstart
        implements View.OnTouchListener {

    public String TAG = "F1";


    MyScrollView l2;
    RelativeLayout l1;
    public ALLSUOAdapter Adapter1;
    RecyclerView suoRecycle;
    SharedPreferences sp;

    private View root;

    public boolean jiemian = true;

    LinearLayout btn1,btn2;


    /**
     * Mirrors wendu's visibility for the toggle below; it starts false, so the first toggle makes
     * the view visible.
     */
    boolean iswendu = false;

    TextView wendu;

    private ImageView imageView,logo;



    private SharedPreferences.Editor editor;

    public Toast toast;

    private long lastClickTime = 0;

    private final static int CLICK_DELAY = 1000;

    /**
     * Counts logo taps since the last toggle; as a field, its count carries over when the view is
     * rebuilt.
     */
    private int clickcount =0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and kept in root, so later calls reuse the same views and
        // only redo the lookups and listeners below.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment1, container, false);
        }
        jiemian = true;
        wendu = root.findViewById(R.id.wendu);




        btn1 = root.findViewById(R.id.btn1);
        btn2 = root.findViewById(R.id.btn2);

        // Both buttons do the same thing: set Data.isend and request code 12, the code an entry
        // with suomoden 1 also requests.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Data.isend = true;

                mCallback.onitemclickmoden(12);
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Data.isend = true;

                mCallback.onitemclickmoden(12);
            }
        });

        l1 = root.findViewById(R.id.R1);

        l2 = root.findViewById(R.id.l2);
        l2.setFocusable(true);
        l2.setFocusableInTouchMode(true);
        l2.requestFocus();
        imageView = root.findViewById(R.id.guanyu);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onitemclickmoden(7);

            }
        });

        suoRecycle = root.findViewById(R.id.rv_v_view);
        // The list never scrolls vertically by itself; with nested scrolling also turned off
        // below, vertical drags are left to the enclosing view.
        LinearLayoutManager layoutManage = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        suoRecycle.setLayoutManager(layoutManage);


        logo = root.findViewById(R.id.logo);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // five taps on the logo toggle the temperature display
                clickcount++;
                // Example: taps one to four only raise clickcount; the fifth flips iswendu and
                // wendu's visibility and resets the count to 0, so the tenth tap flips it back.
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
                    }
                   clickcount = 0;
                }

            }
        });


        suoRecycle.setNestedScrollingEnabled(false);
        suoRecycle.setHasFixedSize(true);
        suoRecycle.setFocusable(false);
        // sp and editor are first set here, so addsuo and deletesuo must not run before the first
        // onCreateView.
        sp = getActivity().getSharedPreferences("data",Context.MODE_PRIVATE);
        editor=sp.edit();
        setview();
        return root;
    }

    /**
     * Builds a fresh ALLSUOAdapter on every call, replacing Adapter1, then posts code 5 when
     * Data.listsuo has entries or code 4 when it is empty. With an empty list no adapter is built,
     * so Adapter1 keeps whatever an earlier call left, possibly null.
     */
    public void setview()
    {
        if (Data.listsuo.size() != 0) {
            Adapter1 = new ALLSUOAdapter(getContext());
            Adapter1.setOnItemClickListener(new ALLSUOAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // An entry with suomoden 1 goes straight to code 12 without touching Data. Any
                    // other value first stores uid, name and bianhao in the fragment2_ fields,
                    // then requests code 5.
                    if (Data.listsuo.get(position).getSuomoden() == 1)
                    {
                        mCallback.onitemclickmoden(12);
                    } else
                        {
                        Data.fragment2_uidstr = Data.listsuo.get(position).getUid();
                        Data.fragment2_suopostionname = Data.listsuo.get(position).getName();
                        Data.fragment2_suopostionbianhao = Data.listsuo.get(position).getBianhao();
                        mCallback.onitemclickmoden(5);
                    }


                }

                @Override
                public void onItemLongClick(int position) {
                    // A long press stores name and bianhao but not uid, so fragment2_uidstr keeps
                    // its previous value; it then requests code 11.
                    Log.e("长按", "·····");


                    Data.fragment2_suopostionname = Data.listsuo.get(position).getName();
                    Data.fragment2_suopostionbianhao = Data.listsuo.get(position).getBianhao();
                    mCallback.onitemclickmoden(11);

                }

            });
            suoRecycle.setAdapter(Adapter1);
             sendHandleMessage(5,0,0,"");
        } else
            {
            sendHandleMessage(4,0,0,"");
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so every
     * case below runs there even when another thread sends the message.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (toast != null){
                        toast.cancel();
                    }
                    toast = Toast.makeText(getContext(), (String) msg.obj, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    break;
                case 4:
                    // Codes 4 and 5 mirror each other: 4 shows l1 and removes l2 from the layout,
                    // as used for an empty list, and 5 does the reverse.
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.GONE);
                    break;
                case 5:
                    l1.setVisibility(View.GONE);
                    l2.setVisibility(View.VISIBLE);
                    break;

                case 6:
                    // Reloads the header and tip texts from resources so they follow the current
                    // locale, then rebuilds the list through setview.
                    TextView title = root.findViewById(R.id.title);
                    title.setText(getResources().getString(R.string.app_name2));

                    //item指导
                    TextView tips = root.findViewById(R.id.tips); //指导内容
                    tips.setText(getResources().getString(R.string.zhu_tip2));
                    TextView tips2 = root.findViewById(R.id.tips2); //备注
                    tips2.setText(getResources().getString(R.string.zhu_tip));
                    setview();
                    break;
                case 7:
                    wendu.setText((String) msg.obj);
                    break;
            }


        }
    };

    private void sendHandleMessage(int what,int arg1,int arg2,Object object)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = object;
        mHandler.sendMessage(msg);

    }



    public void qiehuan()
    {
        mCallback.onitemclickmoden(5);
    }

    public void setwendu(String text)
    {
        sendHandleMessage(7,0,0,text);
    }




    /**
     * Call this after changing Data.listsuo. The first call creates and attaches the adapter;
     * later calls only notify it. An empty list then clears "All_suo" and returns early; otherwise
     * all entries are saved in list order.
     */
    public void addsuo()
    {
        if (Adapter1==null){
            Adapter1 = new ALLSUOAdapter(getContext());
            Adapter1.setOnItemClickListener(new ALLSUOAdapter.OnItemClickListener() {

                @Override

                public void onItemClick(int position) {
                    if (Data.listsuo.get(position).getSuomoden()==1){
                        mCallback.onitemclickmoden(12);
                    }
                    else {
                        Data.fragment2_uidstr = Data.listsuo.get(position).getUid();
                        Data.fragment2_suopostionname = Data.listsuo.get(position).getName();
                        Data.fragment2_suopostionbianhao = Data.listsuo.get(position).getBianhao();
                        mCallback.onitemclickmoden(5);
                    }
                }

                @Override
                public void onItemLongClick(int position) {
                    Log.e("长按","·····");
                    Data.fragment2_suopostionname = Data.listsuo.get(position).getName();
                    Data.fragment2_suopostionbianhao = Data.listsuo.get(position).getBianhao();
                    mCallback.onitemclickmoden(11);
                }

            });
            suoRecycle.setAdapter(Adapter1);

            sendHandleMessage(5,0,0,"");

        }
        else{

            Adapter1.notifyDataSetChanged();

        }

        if (Data.listsuo.size()!=0)
        {

             sendHandleMessage(5,0,0,"");


        }
        else
        {

            sendHandleMessage(4,0,0,"");
            //没有锁了：存空
            editor.putString("All_suo", null);
            // commit writes on the calling thread before returning, and putString with null
            // removes the key.
            editor.commit();
            return;
        }

        // Each entry becomes name|time|uid|suomoden|romdata|bianhao, and entries are joined by
        // commas. Example: two entries give "A|tA|uA|0|rA|bA,B|tB|uB|1|rB|bB". Entry 0 is written
        // first and later entries get a leading comma, so no comma ends the string.
        String str = Data.listsuo.get(0).getName()+"|"+Data.listsuo.get(0).getTime()+
                "|" + Data.listsuo.get(0).getUid()+ "|"+Data.listsuo.get(0).getSuomoden()+"|"+Data.listsuo.get(0).getRomdata()+"|"+Data.listsuo.get(0).getBianhao();

        for(int i= 1; i< Data.listsuo.size();i++)
        {
            str = str +","+Data.listsuo.get(i).getName()+"|"+Data.listsuo.get(i).getTime()+
                    "|" + Data.listsuo.get(i).getUid() + "|"+Data.listsuo.get(i).getSuomoden()+"|"+Data.listsuo.get(i).getRomdata()+"|"+Data.listsuo.get(i).getBianhao();
        }

        editor.putString("All_suo",str);
        editor.commit();
    }

    /**
     * i must be a valid index into Data.listsuo, and Adapter1 must already exist from setview or
     * addsuo. The saved string uses the same format addsuo writes, and the key is cleared when the
     * last entry goes. No message is posted, so the container on screen stays as it was.
     */
    public void deletesuo(int i)
    {
        Data.listsuo.remove(i);

        Adapter1.notifyDataSetChanged();

        //去存储
        if (Data.listsuo.size()==0)
        {
            editor.putString("All_suo", null);
            editor.commit();
        }
        else{
            String str2 = Data.listsuo.get(0).getName() + "|" + Data.listsuo.get(0).getTime() + "|"+Data.listsuo.get(0).getUid()+ "|"+Data.listsuo.get(0).getSuomoden()+"|"+Data.listsuo.get(0).getRomdata()+"|"+Data.listsuo.get(0).getBianhao();

            for (int ii= 1; ii< Data.listsuo.size();ii++)
            {
                str2 = str2 +","+Data.listsuo.get(ii).getName()+"|"+Data.listsuo.get(ii).getTime()+
                        "|" + Data.listsuo.get(ii).getUid() + "|"+Data.listsuo.get(ii).getSuomoden()+"|"+Data.listsuo.get(ii).getRomdata()+"|"+Data.listsuo.get(ii).getBianhao();
            }


            editor.putString("All_suo",str2);
            editor.commit();
        }
    }


    public void refreshUI() {
        sendHandleMessage(6,0,0,"");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("MultiLanguages","onHiddenChanged");
        // On becoming visible, reloads the same texts as code 6 plus tip2, then rebuilds the list;
        // hiding does nothing extra.
        if (!hidden) {
            TextView title = root.findViewById(R.id.title);
            title.setText(getResources().getString(R.string.app_name2));

            //item指导
            TextView tips = root.findViewById(R.id.tips); //指导内容
            tips.setText(getResources().getString(R.string.zhu_tip2));
            TextView tips2 = root.findViewById(R.id.tips2); //备注
            tips2.setText(getResources().getString(R.string.zhu_tip));
            TextView tips3 = root.findViewById(R.id.tip2);
            tips3.setText(getResources().getString(R.string.info_nfc_not_open));

            setview();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onTouch returns false, so touches on the root are not consumed and still reach the views
        // that would get them anyway.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
