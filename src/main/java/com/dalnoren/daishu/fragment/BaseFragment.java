/*
 * Base fragment that keeps the host context from onAttach and the onCreateView arguments in public
 * fields, then builds the view through three subclass hooks in a fixed order: root view, then top
 * bar, then data.
 */
package com.dalnoren.daishu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public Context mContext;
    public LayoutInflater mMinflater;
    public ViewGroup mMcontainer;
    public Bundle mBundle;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("*********","当前实例的fragment是："+this.getClass().getSimpleName());
        // These are stored before initView runs so initRootView can inflate with them.
        mMinflater = inflater;
        mMcontainer = container;
        // Null when there is no saved state.
        mBundle = savedInstanceState;
        return initView();
    }

    public View initView() {
        View rootView = initRootView();
        // Runs before onCreateView returns, so getView() is still null here and in initData.
        initTopBar();//初始化头布局
        initData();
        return rootView;
    }

    //初始化数据
    public abstract void initData();


    //初始化顶部栏
    public abstract void initTopBar();

    //初始化布局
    public abstract View initRootView();
}
