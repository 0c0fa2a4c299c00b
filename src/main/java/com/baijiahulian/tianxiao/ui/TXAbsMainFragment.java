/*
 * Abstract base fragment that adds IProcessBackBtn to TXBaseFragment for subclasses to implement;
 * its onActivityCreated override only forwards to the superclass.
 */
package com.baijiahulian.tianxiao.ui;

import com.baijiahulian.vellelor.ui.TXBaseFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.listener.IProcessBackBtn;

public abstract class TXAbsMainFragment extends TXBaseFragment implements IProcessBackBtn {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
