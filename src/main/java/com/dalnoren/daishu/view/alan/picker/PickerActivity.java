/*
 * Shows a list of strings passed in the launching intent's "data" extra and returns the tapped
 * entry to the caller. The "type" extra picks the title and the adapter. Type "0" wraps each
 * string in a Car, sorts them, and wires the letter bar to jump to the first car whose pinyin
 * starts with the touched letter. Types "1" and "2" show the strings in their given order with a
 * plain adapter and hide mRl_pick_picker_activity. A tap sends back result code 3 with "detail"
 * and the same "type", then finishes. A missing "data" list shows a toast and hides that layout.
 */
package com.dalnoren.daishu.view.alan.picker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.data.Global;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Collections;

public class PickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The pop-in animation runs only while this is false, and the delayed shrink sets it back to
     * false.
     */
    private boolean isAnimate = false;
    /**
     * These values of the "type" extra must be compile-time constants for the switch in chooseType
     * to accept them as case labels.
     */
    private static final String CAR_BRAND ="0";
    private static final String CAR_SERIES ="1";
    private static final String CAR_MODUL ="2";
    private String mTitlePinPai ="请选择车辆品牌";
    private String mTitleChexi ="请选择车系";
    private String mTitleChexing="请选择车型";
    private QuickIndexBar quickIndexBar;
    private TextView currentWord;
    private ListView listview;
    private Handler handler = new Handler();
    /**
     * Brand entries built from mCarString and sorted. They are filled only for type "0", and list
     * positions for that type index into this order.
     */
    private ArrayList<Car> mCars = new ArrayList<Car>();
    /**
     * initIntent replaces this list with the intent's list, which is null when the "data" extra is
     * absent.
     */
    private ArrayList<String> mCarString = new ArrayList<String>();
    private ArrayList<Car> mCars1 = new ArrayList<Car>();
    public String mType;
    public TextView mTv_title_topbar_fragment_car_control;
    public ImageView mIv_add_topbar_fragment_car_control;
    public ImageView mIv_return_topbar_fragment_car_control;
    public MyAdapter mMPickerAdapter;
    public RelativeLayout mRl_pick_picker_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        // initView has to run first, because initIntent sets the title and the adapter on the
        // views that initView looks up.
        initView();
        initIntent();
    }

    private void initView() {
        quickIndexBar = (QuickIndexBar) findViewById(R.id.quickIndexBar);
        listview = (ListView) findViewById(R.id.listview);
        currentWord = (TextView) findViewById(R.id.currentWord);
        mRl_pick_picker_activity = (RelativeLayout) findViewById(R.id.rl_pick_picker_activity);
        initTopBar();
        initListview();
    }

    private void initListview() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // For brands the position indexes the sorted mCars and not the raw strings,
                // because the brand adapter shows the sorted order.
                if(CAR_BRAND.equals(mType)){
                    intent.putExtra("detail", mCars.get(position).getName());
                }else{
                    intent.putExtra("detail", mCarString.get(position));
                }
                intent.putExtra("type", mType);
                // Result code 3 goes back to the caller, with the type echoed next to the chosen
                // text.
                PickerActivity.this.setResult(3, intent);
                PickerActivity.this.finish();
            }
        });
    }

    /**
     * 标题栏装饰
     */
    public void initTopBar() {
        mTv_title_topbar_fragment_car_control= (TextView) findViewById(R.id.tv_title_topbar_fragment_car_control);
        mIv_add_topbar_fragment_car_control= (ImageView) findViewById(R.id.iv_add_topbar_fragment_car_control);
        mIv_return_topbar_fragment_car_control= (ImageView) findViewById(R.id.iv_return_topbar_fragment_car_control);
        mIv_return_topbar_fragment_car_control.setOnClickListener(this);
        mIv_add_topbar_fragment_car_control.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initIntent() {
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        mCarString = intent.getStringArrayListExtra("data");
        fillList(mType);
    }

    private void fillList(String type) {
        // A null list skips chooseType entirely, so the list view gets no adapter.
        if(mCarString!=null){
            chooseType(type);
        }else{
            Global.showToast("暂无数据",this);
            mRl_pick_picker_activity.setVisibility(View.GONE);
        }
    }

    private void chooseType(String type) {
        // A null or unrecognised type leaves the title unchanged and the list without an adapter.
        if(type != null){
            switch (type){
                case CAR_BRAND:
                    mTv_title_topbar_fragment_car_control.setText(mTitlePinPai);
                    initData(initPickeAdapter(),CAR_BRAND);
                    break;
                case CAR_SERIES:
                    mTv_title_topbar_fragment_car_control.setText(mTitleChexi);
                    mRl_pick_picker_activity.setVisibility(View.GONE);
                    initData(getNomalPickerAdapter(),CAR_SERIES);
                    break;
                case CAR_MODUL:
                    mTv_title_topbar_fragment_car_control.setText(mTitleChexing);
                    mRl_pick_picker_activity.setVisibility(View.GONE);
                    initData(getNomalPickerAdapter(),CAR_MODUL);
                    break;
            }
        }
    }

    @NonNull
    private PickerAdapter getNomalPickerAdapter() {
        PickerAdapter pickerAdapter = new PickerAdapter(PickerActivity.this);
        pickerAdapter.setList(mCarString);
        return pickerAdapter;
    }

    private MyAdapter initPickeAdapter() {
        // mCars is not cleared here, so each call appends another copy of every entry.
        for (int i = 0; i < mCarString.size(); i++) {
            Car car=new Car(mCarString.get(i));
            mCars.add(car);
        }
        // Car's own ordering decides the sort, and it groups entries so that the first match for a
        // letter starts its group.
        Collections.sort(mCars);
        mMPickerAdapter = new MyAdapter(PickerActivity.this, mCars);
        return mMPickerAdapter;
    }

    private void initData(BaseAdapter adapter,String type) {
        listview.setAdapter(adapter);
        if(CAR_BRAND.equals(type)){
            quickIndexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterListener() {
                @Override
                public void onTouchLetter(String letter) {
                    // This is a forward scan for the first car whose pinyin starts with the
                    // touched letter. If nothing matches, the list stays where it is but the
                    // letter is still shown. For example, with cars whose pinyin starts with A, B,
                    // Z, touching "Z" selects index 2.
                    for (int i = 0; i < mCars.size(); i++) {
                        String first_world = mCars.get(i).getPinyin().charAt(0) + "";
                        if(letter.equals(first_world)){
                            listview.setSelection(i);
                            break;
                        }
                    }
                    showCurrentWord(letter);
                }
            });

            // The letter bubble starts scaled to zero and stays invisible until showCurrentWord
            // pops it in.
            ViewHelper.setScaleX(currentWord, 0f);
            ViewHelper.setScaleY(currentWord,0f);
        }
    }

    protected void showCurrentWord(String letter) {
        // 点了之后  显示当前的字母
        currentWord.setText(letter);

        if(!isAnimate){//如果当前的动画没有执行, 那么我就执行动画
            ViewPropertyAnimator.animate(currentWord)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(new OvershootInterpolator())
                    .setDuration(450)
                    .start();
        }

        // Any pending shrink is dropped, so repeated touches keep the letter visible and only the
        // 1500 ms timer from the last touch fires.
        handler.removeCallbacksAndMessages(null);

        // After 1500 ms with no new touch, the bubble shrinks back to zero scale over 450 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewPropertyAnimator.animate(currentWord)
                        .scaleX(0f)
                        .scaleY(0f)
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(450)
                        .start();
                isAnimate = false;
            }
        }, 1500);
    }

    private void fillList1() {
        mCars1.add(new Car("李伟"));
        mCars1.add(new Car("张三"));
        mCars1.add(new Car("阿三"));
        mCars1.add(new Car("阿四"));

        mCars1.add(new Car("段誉"));
        mCars1.add(new Car("段正淳"));
        mCars1.add(new Car("张三丰"));
        mCars1.add(new Car("陈坤"));

        mCars1.add(new Car("林俊杰1"));
        mCars1.add(new Car("陈坤2"));
        mCars1.add(new Car("王二a"));
        mCars1.add(new Car("林俊杰a"));

        mCars1.add(new Car("张四"));
        mCars1.add(new Car("林俊杰"));
        mCars1.add(new Car("王二"));
        mCars1.add(new Car("王二b"));

        mCars1.add(new Car("赵四"));
        mCars1.add(new Car("杨坤"));
        mCars1.add(new Car("赵子龙"));
        mCars1.add(new Car("杨坤1"));

        mCars1.add(new Car("李伟1"));
        mCars1.add(new Car("宋江"));
        mCars1.add(new Car("宋江1"));
        mCars1.add(new Car("李伟3"));
    }


    @Override
    public void onClick(View v) {
        // The return icon finishes without setting a result.
        switch (v.getId()){
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
        }
    }
}
