/*
 * Loads the city asset text, maps it to City objects with GsonUtils, and keeps only the names,
 * which back a simple ListView. The back control finishes without calling setResult, so the caller
 * gets the default RESULT_CANCELED.
 */
package com.dalnoren.daishu.AddressUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.uitl.GsonUtils;
import com.dalnoren.daishu.AddressUtil.CityS.City;
import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：列出 assets/cityjson.json 的城市，点一个就把它的名字以 "city" 和 RESULT_OK 返回。
 */
public class LocationActivity extends BaseActivity {

    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location);
        ((TextView) findViewById(R.id.txt_title)).setText("选择城市");
        findViewById(R.id.lly_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String json = AddCarInfoActivity.getJson("cityjson.json", this);
        // Asset text that is missing or empty leaves names empty, and a text whose root is not a
        // JSON array also yields no cities.
        if (HyUtil.isNoEmpty(json)) {
            for (City city : GsonUtils.jsonToArrayList(json, City.class)) {
                names.add(city.getName());
            }
        }
        ListView list = (ListView) findViewById(R.id.list_city);
        // The adapter shows the names list filled above, so a clicked position indexes names
        // directly.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setResult has to come before finish for the result to reach the calling
                // activity.
                setResult(RESULT_OK, new Intent().putExtra("city", names.get(position)));
                finish();
            }
        });
    }
}
