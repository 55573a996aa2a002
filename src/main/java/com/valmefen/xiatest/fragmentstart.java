/*
 * Base fragment holding the ItemClick callback that subclasses use to report clicks.
 */
package com.valmefen.xiatest;

import androidx.fragment.app.Fragment;

public class fragmentstart extends Fragment {
    public ItemClick mCallback;
    public void SetCallBack(ItemClick myCallBack){
        this.mCallback=myCallBack;
    }
}
