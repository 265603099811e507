/*
 * Renders team members as rows of avatar, name, join time, a count and a level label, each read
 * from a string map. getHolder supplies a MyTeamAdapterHolder. Its initView inflates myteam_item
 * and keeps the five views. Its refreshView takes the map at a position in the inherited mList and
 * writes it into those views, drawing the avatar in the CIRCLE style.
 */
package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class MyTeamAdapter extends AllBaseAdapter<Map<String, String>> {
    public MyTeamAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new MyTeamAdapterHolder();
    }

    public class MyTeamAdapterHolder extends BaseViewHolder {
        public ImageView head_img;
        public TextView time;
        public TextView name;
        public TextView number;
        public TextView type;

        public View initView() {
            View view = View.inflate(MyTeamAdapter.this.mContext, R.layout.myteam_item, null);
            this.name = (TextView) view.findViewById(R.id.name);
            this.time = (TextView) view.findViewById(R.id.time);
            this.type = (TextView) view.findViewById(R.id.type);
            this.number = (TextView) view.findViewById(R.id.number);
            this.head_img = (ImageView) view.findViewById(R.id.head_img);
            return view;
        }

        /**
         * A null entry is skipped, so the row keeps whatever it showed before.
         */
        public void refreshView(int position) {
            Map<String, String> map = MyTeamAdapter.this.mList.get(position);
            if (map != null) {
                AllUtils.getInstance().displayImage(this.head_img, map.get("header"), AllUtils.CIRCLE, 0);
                // Concatenation turns a missing "num" into "null台"; for num "3" the text is "3台".
                this.number.setText("" + map.get("num") + "台");
                this.time.setText("加入时间：" + map.get("addtime"));
                this.name.setText(map.get("nickname"));
                // Maps groupid "1" to "9" to a fixed label; for example, "3" gives 经销商. Switching
                // on a null String throws NullPointerException, so every entry needs a groupid.
                // Any other value sets no text, and the type view keeps what it showed before.
                switch (map.get("groupid")){
                    case "1":
                        type.setText("普通用户");
                        break;
                    case "2":
                        type.setText("金袋鼠");
                        break;
                    case "3":
                        type.setText("经销商");
                        break;
                    case "4":
                        type.setText("高级经销商");
                        break;
                    case "5":
                        type.setText("金牌经销商");
                        break;
                    case "6":
                        type.setText("代理商");
                        break;
                    case "7":
                        type.setText("高级代理商");
                        break;
                    case "8":
                        type.setText("合伙人");
                        break;
                    case "9":
                        type.setText("高级合伙人");
                        break;
                }

            }
        }
    }
}
