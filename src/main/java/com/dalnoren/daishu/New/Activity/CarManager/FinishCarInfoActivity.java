/*
 * Shows a form for one car's plate, model, engine and insurance details, and either adds it as a
 * new car or updates the car already on record. On create it loads the brand names, the city list
 * from an asset file and the user's car list. If the car list is not empty, its first car fills
 * the form and the commit button switches to update mode. Brand, series and model are chosen in
 * turn through a picker activity: each pick maps the shown name back to an id and loads the next
 * level's list. Commit checks the required fields, builds a parameter map and posts it, closing
 * the screen on success.
 */
package com.dalnoren.daishu.New.Activity.CarManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Frame.uitl.GsonUtils;
import com.Frame.view.KeyValueView;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.AddressUtil.CityS.City;
import com.dalnoren.daishu.Dialog.SelectDialog;
import com.dalnoren.daishu.New.Bean.New.Addcar.BaoxianCompany;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail.SerAddCarinfo;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.view.alan.FlowLayout;
import com.dalnoren.daishu.view.alan.picker.PickerActivity;
import com.dalnoren.daishu.view.timeview.TimePickerView;
import com.dorvolin.shadow.AdMobile;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Initview registers this activity as the click listener of the form's rows and buttons, so
 * onClick dispatches on view id. The region chips in the popup use their own listeners instead.
 */
public class FinishCarInfoActivity extends Activity implements View.OnClickListener {

	private EditText et_car_activate_number_activate_activity;
	private Button btn_car_shudi_add_car_manage_activity;
	/**
	 * Rows filled by pickers, dialogs or other activities. Each row's value text view holds the
	 * chosen value, and that text is read back as it stands when the request is built.
	 */
	private KeyValueView kv_pinpai, kv_chexi, kv_chexing, kv_maketime, kv_roadtime, kv_year, kv_daoqitime,
			kv_toubaocity, kv_guohu, kv_baoxiancompany;
	private EditText edit_daima, edit_fadongjinum, edit_fadongjipailiang, edit_rundistance, edit_name, edit_idcardnum,
			edit_baoxianorder;
	private Button btn_commit, btn_cancle;
	private Context context;
	private TimePickerView pvTime;
	private SelectDialog selectdialog;
	/**
	 * The two choices for the transfer row, filled in onCreate. The dialog returns a position in
	 * this list, and the chosen text is later mapped to 1 or 0.
	 */
	private List<String> guohudatas = new ArrayList<>();
	private AdView adView;
	/**
	 * Region prefixes shown as chips in the popup. The index of the tapped chip is kept in
	 * mPositionGuishudi.
	 */
	public String[] mCarGuishudi = new String[] { "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖",
			"闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "黔", "滇", "藏", "陕", "甘", "青", "宁",
			"新", "其他" };

	/**
	 * Ids for the chosen brand, series and model names. They stay null until a name is picked or
	 * the stored car is loaded, and they are reset to null when a higher level changes.
	 */
	public String mPinpai_id;
	public String mChexi_id;
	public String mKuanxing_id;

	public FlowLayout mFlowLayout;
	public View mRootView;
	/**
	 * Index of the last tapped chip. It defaults to 0, so an add with no tap sends the first
	 * prefix.
	 */
	public int mPositionGuishudi;

	/**
	 * Type tags sent to the picker and returned with its result, so that startParse knows which
	 * level the returned name belongs to.
	 */
	private static final String CAR_BRAND = "0";// 车辆品牌
	private static final String CAR_SERIES = "1";// 车辆车系
	private static final String CAR_MODUL = "2";// 车辆车型

	/**
	 * Name and type tag from the picker's last result.
	 */
	public String mCarReturnDetail;
	public String mType;

	/**
	 * Names shown in the picker for each level, rebuilt by the matching load method.
	 */
	public ArrayList<String> mPinpaiList = new ArrayList<>();
	public ArrayList<String> mChexiList = new ArrayList<>();
	public ArrayList<String> mChexingList = new ArrayList<>();

	/**
	 * Name-to-id lookups filled alongside the name lists. If two entries share a name, only the
	 * last id is kept.
	 */
	public Map<String, String> mPinPaiId = new HashMap<>();
	public Map<String, String> mCheXiId = new HashMap<>();
	public Map<String, String> mKuanXingId = new HashMap<>();

	private LinearLayout lly;

	/**
	 * Region prefix sent on update. It is taken from the stored car and replaced whenever a chip
	 * is tapped.
	 */
	private String prov_key;
	/**
	 * Cars returned by the list request. Its size decides between update and add on commit, and
	 * only its first element is shown and edited.
	 */
	private List<SerAddCarinfo> infodatas = new ArrayList<>();
	private SerAddCarinfo info;

	/**
	 * Cities parsed from the asset file. mAllCities holds sorted copies of them.
	 */
	private List<City> result = new ArrayList<>();
	private List<City> mAllCities = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Initview must run before carListRequest, because Initview assigns okHttpManager, which
		// carListRequest uses. The date picker starts at today, does not wrap around, and can be
		// dismissed.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_finish_car_info);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		context = this;
		Initview();
		loadCarPinPai();
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);

		guohudatas.add("是");
		guohudatas.add("否");

		initCity();

		// The callback of this request may fill the form, so it is sent after every view has been
		// looked up.
		carListRequest();

		adView = (AdView) findViewById(R.id.ad_view);
		AdMobile.ad(adView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adView.pause();
	}

	@Override
	protected void onDestroy() {
		// The ad view is destroyed before the superclass call.
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * Shared HTTP client, assigned in Initview.
	 */
	OkHttpManager okHttpManager;

	/**
	 * Requests the first page of the user's cars. A failure or a literal "[]" body leaves
	 * infodatas empty and labels the button for save, so commit adds a new car. Any other body is
	 * parsed, the first car's prefix is stored, and that car is loaded into the form with the
	 * button labelled for update.
	 */
	private void carListRequest() {
		okHttpManager.setShowDialog(this, true);

		HashMap<String, String> map = new HashMap<>();
		map.put("page", "1");
		okHttpManager.postRequest(this, R.string.GETCARLIST, map, new DataCallBack() {
			@Override
			protected void onFailure(String response, String other, String msg) {
				MyToast.show(context, msg);
				infodatas = new ArrayList<>();
				btn_commit.setText("保存");
			}

			@Override
			protected void onSuccess(String response, String other, String msg) {
				if (!response.equals("[]")) {
					infodatas = GsonUtils.jsonToArrayList(response, SerAddCarinfo.class);
					btn_commit.setText("更新");
					prov_key = infodatas.get(0).getProv_key();
				} else {
					infodatas = new ArrayList<>();
					btn_commit.setText("保存");
				}

				if (HyUtil.isNoEmpty(infodatas)) {
					info = infodatas.get(0);
					updateUI();
				}

			}
		});
	}

	/**
	 * Copies the stored car into the form. Each field is written only when its stored value is
	 * non-empty; otherwise the view keeps its current text. The ids are copied along with the
	 * names, so commit can send them without the pickers ever being opened.
	 */
	private void updateUI() {
		// Unlike the other fields, the region button is cleared when the stored car has no prefix.
		btn_car_shudi_add_car_manage_activity.setText(HyUtil.isNoEmpty(info.getProv_key()) ? info.getProv_key() : "");

		if (HyUtil.isNoEmpty(info.getNum())) {
			et_car_activate_number_activate_activity.setText(info.getNum());
		}

		if (HyUtil.isNoEmpty(info.getBrand())) {
			kv_pinpai.getTxtValue().setText(info.getBrand());
			mPinpai_id = info.getBrand_id();
		}

		if (HyUtil.isNoEmpty(info.getSeries())) {
			kv_chexi.getTxtValue().setText(info.getSeries());
			mChexi_id = info.getSeries_id();
		}

		if (HyUtil.isNoEmpty(info.getModule())) {
			kv_chexing.getTxtValue().setText(info.getModule());
			mKuanxing_id = info.getModule_id();
		}

		if (HyUtil.isNoEmpty(info.getCar_code())) {
			edit_daima.setText(info.getCar_code());
		}
		
		if (HyUtil.isNoEmpty(info.getEngine())) {
			edit_fadongjinum.setText(info.getEngine());
		}

		if (HyUtil.isNoEmpty(info.getEngine_displacement())) {
			edit_fadongjipailiang.setText(info.getEngine_displacement());
		}

		if (HyUtil.isNoEmpty(info.getMake_time())) {
			kv_maketime.getTxtValue().setText(info.getMake_time());
		}

		if (HyUtil.isNoEmpty(info.getRoad_time())) {
			kv_roadtime.getTxtValue().setText(info.getRoad_time());
		}

		if (HyUtil.isNoEmpty(info.getMileage())) {
			edit_rundistance.setText(info.getMileage());
		}

		if (HyUtil.isNoEmpty(info.getInsurance_start())) {
			kv_year.getTxtValue().setText(info.getInsurance_start());
		}

		if (HyUtil.isNoEmpty(info.getInsurance())) {
			kv_baoxiancompany.getTxtValue().setText(info.getInsurance());
		}

		if (HyUtil.isNoEmpty(info.getInsurance_time())) {
			kv_daoqitime.getTxtValue().setText(info.getInsurance_time());
		}

		if (HyUtil.isNoEmpty(info.getUser_name())) {
			edit_name.setText(info.getUser_name());
		}

		if (HyUtil.isNoEmpty(info.getUser_card())) {
			edit_idcardnum.setText(info.getUser_card());
		}

		if (HyUtil.isNoEmpty(info.getInsurance_city())) {
			kv_toubaocity.getTxtValue().setText(info.getInsurance_city());
		}

		if (HyUtil.isNoEmpty(info.getInsurance_num())) {
			edit_baoxianorder.setText(info.getInsurance_num());
		}

		// A stored transfer flag of 1 shows as yes, and any other non-empty value shows as no.
		if (HyUtil.isNoEmpty(info.getTransfer())) {
			if (info.getTransfer().equals("1")) {
				kv_guohu.getTxtValue().setText("是");
			} else {
				kv_guohu.getTxtValue().setText("否");
			}
		}

	}

	/**
	 * Looks up the form views and registers this activity as the click listener for each picker
	 * row and button. Fields typed by hand get no listener.
	 */
	private void Initview() {
		okHttpManager = OkHttpManager.getInstance();
		btn_car_shudi_add_car_manage_activity = (Button) findViewById(R.id.btn_car_shudi_add_car_manage_activity);
		btn_car_shudi_add_car_manage_activity.setOnClickListener(this);

		lly = (LinearLayout) findViewById(R.id.lly);

		et_car_activate_number_activate_activity = (EditText) findViewById(R.id.et_car_activate_number_activate_activity);

		kv_pinpai = (KeyValueView) findViewById(R.id.kv_pinpai);
		kv_pinpai.setOnClickListener(this);
		kv_chexi = (KeyValueView) findViewById(R.id.kv_chexi);
		kv_chexi.setOnClickListener(this);
		kv_chexing = (KeyValueView) findViewById(R.id.kv_chexing);
		kv_chexing.setOnClickListener(this);
		edit_daima = (EditText) findViewById(R.id.edit_daima);
		edit_fadongjinum = (EditText) findViewById(R.id.edit_fadongjinum);
		edit_fadongjipailiang = (EditText) findViewById(R.id.edit_fadongjipailiang);
		kv_maketime = (KeyValueView) findViewById(R.id.kv_maketime);
		kv_maketime.setOnClickListener(this);
		kv_roadtime = (KeyValueView) findViewById(R.id.kv_roadtime);
		kv_roadtime.setOnClickListener(this);
		edit_rundistance = (EditText) findViewById(R.id.edit_rundistance);
		kv_year = (KeyValueView) findViewById(R.id.kv_year);
		kv_year.setOnClickListener(this);
		kv_baoxiancompany = (KeyValueView) findViewById(R.id.kv_baoxiancompany);
		kv_baoxiancompany.setOnClickListener(this);

		kv_daoqitime = (KeyValueView) findViewById(R.id.kv_daoqitime);
		kv_daoqitime.setOnClickListener(this);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_idcardnum = (EditText) findViewById(R.id.edit_idcardnum);
		kv_guohu = (KeyValueView) findViewById(R.id.kv_guohu);
		kv_guohu.setOnClickListener(this);
		kv_toubaocity = (KeyValueView) findViewById(R.id.kv_toubaocity);
		kv_toubaocity.setOnClickListener(this);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);
		edit_baoxianorder = (EditText) findViewById(R.id.edit_baoxianorder);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_car_shudi_add_car_manage_activity:
			flateFlowLayout();
			break;
		case R.id.btn_cancle:
			this.finish();
			break;
		// A car loaded from the list means update; otherwise the form is added as a new car.
		case R.id.btn_commit:
			if (infodatas.size() > 0) {
				UpdateInfoRequest();
			} else {
				AddInfoRequest();
			}
			break;
		case R.id.kv_baoxiancompany:
			// Request code 999 is matched in onActivityResult, which reads the picked company from
			// the result.
			Intent intent = new Intent(context, ShangyeCompanyListActivity.class);
			startActivityForResult(intent, 999);
			break;
		case R.id.kv_chexi:
			// A series can only be picked once a brand name is shown. If the series list is still
			// empty, for example while it is loading or after a failed load, the tap does nothing.
			if (!TextUtils.isEmpty(kv_pinpai.getTxtValue().getText().toString())) {
				if (mChexiList.size() > 0) {
					getCarDetail(mChexiList, CAR_SERIES);
				}
			} else {
				Global.showToast("请选择车辆品牌", this);
			}
			break;
		case R.id.kv_chexing:
			// The same rule one level down: a series must be shown before a model can be picked,
			// and an empty model list makes the tap do nothing.
			if (!TextUtils.isEmpty(kv_chexi.getTxtValue().getText().toString())) {
				if (mChexingList.size() > 0) {
					getCarDetail(mChexingList, CAR_MODUL);
				}
			} else {
				Global.showToast("请选择车系", this);
			}
			break;
		case R.id.kv_daoqitime:
			// The one shared date picker gets a new listener before each show, so the chosen date
			// goes to the row that opened it. Dates are written as a four-digit year, a two-digit
			// month and a two-digit day, separated by dashes.
			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					kv_daoqitime.getTxtValue()
							.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
				}
			});
			pvTime.show();
			break;
		case R.id.kv_guohu:
			// A new dialog is built on each tap. The position it returns indexes the same list it
			// was given.
			selectdialog = new SelectDialog(context);
			selectdialog.setDatas(guohudatas);
			selectdialog.setListener(new SelectDialog.EnsureListener() {

				@Override
				public void Ensure(int position) {
					kv_guohu.getTxtValue().setText(guohudatas.get(position));
				}
			});
			selectdialog.show();
			break;

		case R.id.kv_maketime:
			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					kv_maketime.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd")
							.format(date));
				}
			});
			pvTime.show();
			break;

		case R.id.kv_pinpai:
			// Brands load in the background from onCreate, so a tap before they arrive shows the
			// no-data toast.
			if (mPinpaiList.size() > 0) {
				getCarDetail(mPinpaiList, CAR_BRAND);
			} else {
				Global.showToast("暂无车辆信息", this);
			}
			break;

		case R.id.kv_roadtime:
			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					kv_roadtime.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd")
							.format(date));
				}
			});
			pvTime.show();
			break;
		case R.id.kv_toubaocity:
			selectdialog = new SelectDialog(context);
			// citydatas holds the city names in file order, built by initCity.
			selectdialog.setDatas(citydatas);
			selectdialog.setListener(new SelectDialog.EnsureListener() {
				@Override
				public void Ensure(int position) {
					kv_toubaocity.getTxtValue().setText(citydatas.get(position));
				}
			});
			selectdialog.show();
			break;

		case R.id.kv_year:
			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					kv_year.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
				}
			});
			pvTime.show();
			break;
		case R.id.lly_left:
			this.finish();
			break;
		}
	}

	/**
	 * Validates the form and posts an update for the loaded car. The car number and the three ids
	 * are checked first, then the VIN, engine number, insurance start, policy number and company.
	 * The first empty one shows a toast and stops the method with nothing sent. On success the
	 * screen closes; on failure a toast is shown and the form stays.
	 */
	private void UpdateInfoRequest() {
		String carnum = et_car_activate_number_activate_activity.getText().toString();
		if (HyUtil.isEmpty(carnum)) {
			MyToast.show(context, "请添加车辆号码");
			return;
		} else if (HyUtil.isEmpty(mChexi_id)) {
			MyToast.show(context, "请选择车系");
			return;
		} else if (HyUtil.isEmpty(mPinpai_id)) {
			MyToast.show(context, "请选择品牌");
			return;
		} else if (HyUtil.isEmpty(mKuanxing_id)) {
			MyToast.show(context, "请选择车型");
			return;
		}

		String vin = edit_daima.getText().toString();
		String fadongjinum = edit_fadongjinum.getText().toString();
		// These fields are sent as they stand, empty ones too.
		HashMap<String, String> map = new HashMap<>();
		map.put("engine_displacement", edit_fadongjipailiang.getText().toString());
		map.put("make_time", kv_maketime.getTxtValue().getText().toString());
		map.put("road_time", kv_roadtime.getTxtValue().getText().toString());
		map.put("mileage", edit_rundistance.getText().toString());
		String insurance_buy_time = kv_year.getTxtValue().getText().toString();
		map.put("insurance_time", kv_daoqitime.getTxtValue().getText().toString());
		map.put("user_name", edit_name.getText().toString());
		map.put("user_card", edit_idcardnum.getText().toString());
		String guohu = kv_guohu.getTxtValue().getText().toString();
		// Yes maps to 1 and no maps to 0. Any other text, such as an untouched row, maps to an
		// empty string.
		map.put("transfer", guohu.equals("是") ? "1" : guohu.equals("否") ? "0" : "");
		map.put("insurance_city", kv_toubaocity.getTxtValue().getText().toString());
		String insurancenum = edit_baoxianorder.getText().toString();
		String companyname = kv_baoxiancompany.getTxtValue().getText().toString();

		// info is set only when the list request returned a car, which is also the only case that
		// routes commit to this method.
		map.put("carid", info.getId());
		// Holds the stored prefix unless a chip has been tapped since.
		map.put("prov_key", prov_key);
		map.put("num", carnum);
		map.put("brand", mPinpai_id);// 品牌
		map.put("series", mChexi_id);
		map.put("module", mKuanxing_id);
		if (HyUtil.isEmpty(vin)) {
			MyToast.show(context, "请输入车辆识别代码");
			return;
		} else {
			map.put("car_code", vin);
		}

		if (HyUtil.isEmpty(fadongjinum)) {
			MyToast.show(context, "请输入发动机代码");
			return;
		} else {
			map.put("engine", fadongjinum);
		}

		if (HyUtil.isEmpty(insurance_buy_time)) {
			MyToast.show(context, "请选择保险购买时间");
			return;
		} else {
			map.put("insurance_start", insurance_buy_time);
		}

		if (HyUtil.isEmpty(insurancenum)) {
			MyToast.show(context, "请输入保单号");
			return;
		} else {
			map.put("insurance_num", insurancenum);
		}

		if (HyUtil.isEmpty(companyname)) {
			MyToast.show(context, "请选择保险公司名称");
			return;
		} else {
			map.put("insurance", companyname);
		}

		// The loading dialog is turned on only after every check passes, so a failed check never
		// shows it.
		okHttpManager.setShowDialog(this, true);
		okHttpManager.postRequest(this, R.string.UPDATEKULALA, map, new DataCallBack() {
			@Override
			protected void onFailure(String response, String other, String msg) {
				MyToast.show(context, "修改失败");
			}

			@Override
			protected void onSuccess(String response, String other, String msg) {
				finish();
			}
		});

	}

	/**
	 * Request code for the car picker. Its value 0 tells it apart from 999, the code used for the
	 * company list.
	 */
	public static int REQUEST_CODE = 0;

	/**
	 * Opens the picker with the names and the type tag. onActivityResult reads the picked name
	 * under detail and the tag under type.
	 */
	public void getCarDetail(ArrayList<String> list, String type) {
		Intent intent = new Intent(this, PickerActivity.class);
		intent.putStringArrayListExtra("data", list);
		intent.putExtra("type", type);
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code is accepted for the picker; only a result with no intent is skipped.
		if (requestCode == REQUEST_CODE) {
			if (data != null) {
				mCarReturnDetail = data.getStringExtra("detail");
				mType = data.getStringExtra("type");
				startParse(mCarReturnDetail, mType);
			}
		} else if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
			// The company list must answer RESULT_OK and carry the C_FLAG parcelable. The
			// company's name is what commit later sends.
			if ((data != null) && (data.getParcelableExtra("C_FLAG") != null)) {
				company = data.getParcelableExtra("C_FLAG");
				kv_baoxiancompany.getTxtValue().setText(company.getName());
			}

		}
	}

	/**
	 * Company from the last result. Only its name is shown and sent.
	 */
	BaoxianCompany company;

	/**
	 * Applies a picked name. For brand and series it also starts loading the next level's list and
	 * clears the choices made further down, so they are picked again from the new lists.
	 */
	private void startParse(String carReturnDetail, String type) {
		// Resetting the lower ids to null makes the commit checks fail until those levels are
		// picked again. A name missing from its map also yields a null id.
		if (carReturnDetail != null && type != null) {
			switch (type) {
			case CAR_BRAND:// 品牌
				kv_pinpai.getTxtValue().setText(carReturnDetail);
				mPinpai_id = mPinPaiId.get(carReturnDetail);
				kv_chexi.getTxtValue().setText("");
				kv_chexing.getTxtValue().setText("");
				mChexi_id = null;
				mKuanxing_id = null;
				// The series list is replaced only when this request returns data. Until then, the
				// series row still offers the previous list.
				loadCarChexi(mPinpai_id);
				break;
			case CAR_SERIES:// 车系
				kv_chexi.getTxtValue().setText(carReturnDetail);
				mChexi_id = mCheXiId.get(carReturnDetail);
				kv_chexing.getTxtValue().setText("");
				mKuanxing_id = null;
				loadCarChexing(mChexi_id);
				break;
			case CAR_MODUL:// 车型
				mKuanxing_id = mKuanXingId.get(carReturnDetail);
				kv_chexing.getTxtValue().setText(carReturnDetail);
				break;
			}
		}
	}

	/**
	 * 获取车型
	 */
	private void loadCarChexing(String chexiId) {
		// Loads the model list for a series id. Its response is a list of maps, each with a name
		// and an id: the names fill mChexingList and each name maps to its id in mKuanXingId. An
		// empty or null response leaves both collections as they were.
		HashMap<String, String> params = new HashMap<>();
		// The empty-string prefix turns a null id into the text null.
		params.put("id", "" + chexiId);
		new BaseDataPresenter(context).loadData(LOAD_CAR_CHEXING, params, null, new IBaseDataListener() {
			@Override
			public void onSuccess(BaseDataBean data) {

				List<Map<String, String>> chexing = (List<Map<String, String>>) data.response;
				if (chexing != null && chexing.size() > 0) {
					mChexingList.clear();
					mKuanXingId.clear();
					for (int i = 0; i < chexing.size(); i++) {
						Map<String, String> map = chexing.get(i);
						String name = map.get("name");
						mChexingList.add(name);
						mKuanXingId.put(name, map.get("id"));
					}
				}
			}

			@Override
			public void onFailure(BaseDataBean data) {
				// Failures only show the server's message; onError does nothing, so the lists keep
				// their old contents.
				Global.showToast(data.msg, context);
			}

			@Override
			public void onError() {

			}
		});
	}

	/**
	 * 获取车系
	 */
	private void loadCarChexi(String pinpaiID) {
		// Loads the series list for a brand id in the same way, filling mChexiList and mCheXiId.
		HashMap<String, String> params = new HashMap<>();
		params.put("id", "" + pinpaiID);
		new BaseDataPresenter(context).loadData(LOAD_CAR_CHEXI, params, null, new IBaseDataListener() {
			@Override
			public void onSuccess(BaseDataBean data) {
				List<Map<String, String>> chexi = (List<Map<String, String>>) data.response;
				if (chexi != null && chexi.size() > 0) {
					mChexiList.clear();
					mCheXiId.clear();
					for (int i = 0; i < chexi.size(); i++) {
						Map<String, String> map = chexi.get(i);
						String name = map.get("name");
						mChexiList.add(name);
						mCheXiId.put(name, map.get("id"));
					}
				}
			}

			@Override
			public void onFailure(BaseDataBean data) {
				Global.showToast(data.msg, context);
			}

			@Override
			public void onError() {

			}
		});
	}

	/**
	 * 获取品牌
	 */
	private void loadCarPinPai() {
		// Loads the brand list with no parameters. It fills mPinpaiList and mPinPaiId, which the
		// brand row needs before it can open the picker.
		HashMap<String, String> params = new HashMap<>();
		new BaseDataPresenter(context).loadData(LOAD_CAR_PINPAI, params, null, new IBaseDataListener() {
			@Override
			public void onSuccess(BaseDataBean data) {
				List<Map<String, String>> pinpai = (ArrayList<Map<String, String>>) data.response;
				if (pinpai != null && pinpai.size() > 0) {
					mPinpaiList.clear();
					mPinPaiId.clear();
					for (int i = 0; i < pinpai.size(); i++) {
						Map<String, String> map = pinpai.get(i);
						String name = map.get("name");
						mPinpaiList.add(name);
						mPinPaiId.put(name, map.get("id"));
					}
				}
			}

			@Override
			public void onFailure(BaseDataBean data) {
				Global.showToast(data.msg, context);
			}

			@Override
			public void onError() {

			}
		});
	}

	/**
	 * Inflates a new popup on each tap and adds one colored chip per region prefix. Tapping a chip
	 * sets the button text, the chip index and prov_key together, so both add and update see the
	 * same choice.
	 */
	private void flateFlowLayout() {

		mRootView = View.inflate(this, R.layout.popupwindow_car_shudi, null);
		LinearLayout layout = (LinearLayout) mRootView.findViewById(R.id.ll_add_car_popupwindow);
		ScrollView scrollView = (ScrollView) mRootView.findViewById(R.id.srollview);
		mFlowLayout = new FlowLayout(this);
		int padding = AllUtils.getInstance().dip2px(10);
		mFlowLayout.setPadding(padding, padding, padding, padding);
		for (int i = 0; i < mCarGuishudi.length; i++) {

			TextView view = new TextView(this);
			view.setText(mCarGuishudi[i]);
			// The index is copied to a final local so that the listener can capture it.
			final int k = i;
			view.setTextColor(Color.WHITE);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			view.setPadding(padding, padding, padding, padding);
			view.setGravity(Gravity.CENTER);

			// Each color channel falls between 30 and 229, because nextInt(200) returns 0 to 199;
			// a 0 gives 30 and a 199 gives 229. The chips therefore get a new random color every
			// time the popup opens.
			Random random = new Random();
			int r = random.nextInt(200) + 30;
			int g = random.nextInt(200) + 30;
			int b = random.nextInt(200) + 30;
			view.setBackground(AllUtils.getInstance().getCircleBackgroundDrawable(Color.rgb(r, g, b), 10));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn_car_shudi_add_car_manage_activity.setText(mCarGuishudi[k]);
					mPositionGuishudi = k;
					prov_key = mCarGuishudi[k];
				}
			});
			mFlowLayout.addView(view);
		}
		scrollView.addView(mFlowLayout);
		// The popup is anchored to lly at the bottom of the screen.
		AllUtils.getInstance().showPopupWindowBottom(this, mRootView, lly);
	}

	/**
	 * Adds a new car with the same checks and fields as UpdateInfoRequest, but with no car id. Its
	 * prefix is read from the chip index instead of prov_key.
	 */
	public void AddInfoRequest() {
		String carnum = et_car_activate_number_activate_activity.getText().toString();
		if (HyUtil.isEmpty(carnum)) {
			MyToast.show(context, "请添加车辆号码");
			return;
		} else if (HyUtil.isEmpty(mChexi_id)) {
			MyToast.show(context, "请选择车系");
			return;
		} else if (HyUtil.isEmpty(mPinpai_id)) {
			MyToast.show(context, "请选择品牌");
			return;
		} else if (HyUtil.isEmpty(mKuanxing_id)) {
			MyToast.show(context, "请选择车型");
			return;
		}

		String vin = edit_daima.getText().toString();
		String fadongjinum = edit_fadongjinum.getText().toString();
		// These fields are sent as they stand, empty ones too.
		HashMap<String, String> map = new HashMap<>();
		map.put("engine_displacement", edit_fadongjipailiang.getText().toString());
		map.put("make_time", kv_maketime.getTxtValue().getText().toString());
		map.put("road_time", kv_roadtime.getTxtValue().getText().toString());
		map.put("mileage", edit_rundistance.getText().toString());
		String insurance_buy_time = kv_year.getTxtValue().getText().toString();
		map.put("insurance_time", kv_daoqitime.getTxtValue().getText().toString());
		map.put("user_name", edit_name.getText().toString());
		map.put("user_card", edit_idcardnum.getText().toString());
		String guohu = kv_guohu.getTxtValue().getText().toString();
		map.put("transfer", guohu.equals("是") ? "1" : guohu.equals("否") ? "0" : "");
		map.put("insurance_city", kv_toubaocity.getTxtValue().getText().toString());
		String insurancenum = edit_baoxianorder.getText().toString();
		String companyname = kv_baoxiancompany.getTxtValue().getText().toString();

		// Without a chip tap, index 0 is sent here even when the region button shows no text.
		map.put("prov_key", mCarGuishudi[mPositionGuishudi] + "");
		map.put("num", carnum);
		map.put("brand", mPinpai_id);// 品牌
		map.put("series", mChexi_id);
		map.put("module", mKuanxing_id);
		if (HyUtil.isEmpty(vin)) {
			MyToast.show(context, "请输入车辆识别代码");
			return;
		} else {
			map.put("car_code", vin);
		}

		if (HyUtil.isEmpty(fadongjinum)) {
			MyToast.show(context, "请输入发动机代码");
			return;
		} else {
			map.put("engine", fadongjinum);
		}

		if (HyUtil.isEmpty(insurance_buy_time)) {
			MyToast.show(context, "请选择保险购买时间");
			return;
		} else {
			map.put("insurance_start", insurance_buy_time);
		}

		if (HyUtil.isEmpty(insurancenum)) {
			MyToast.show(context, "请输入保单号");
			return;
		} else {
			map.put("insurance_num", insurancenum);
		}

		if (HyUtil.isEmpty(companyname)) {
			MyToast.show(context, "请选择保险公司名称");
			return;
		} else {
			map.put("insurance", companyname);
		}

		okHttpManager.setShowDialog(this, true);
		okHttpManager.postRequest(this, R.string.ADDKULALA, map, new DataCallBack() {
			@Override
			protected void onFailure(String response, String other, String msg) {
				MyToast.show(context, "添加失败");
			}

			@Override
			protected void onSuccess(String response, String other, String msg) {
				finish();
			}
		});

	}

	/**
	 * Reads the city asset and parses it when it is non-empty, then builds the sorted copies. It
	 * fills citydatas with the names in file order, not sorted order, for the insurance city
	 * dialog.
	 */
	private void initCity() {
		String myJson = getJson("cityjson.json", context);
		if (HyUtil.isNoEmpty(myJson)) {
			result = GsonUtils.jsonToArrayList(myJson, City.class);
		}
		pinyinCity();
		
		citydatas = new ArrayList<>();
		for (City city : result) {
			citydatas.add(city.getName());
		}
	}

	/**
	 * Reads an asset line by line and joins the lines with no separator, so line breaks are
	 * dropped. On an IOException it logs the error and returns the text read so far, which may be
	 * empty.
	 */
	public static String getJson(String fileName, Context context) {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			AssetManager assetManager = context.getAssets();
			BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	private List<String> citydatas = new ArrayList<>();

	/**
	 * Copies each parsed city into mAllCities and sorts the copies by pinyin initial. The list is
	 * not cleared first, so each call appends to it.
	 */
	private void pinyinCity() {
		for (int i = 0; i < result.size(); i++) {
			City city = result.get(i);
			String name = city.getName();
			String pinyin = city.getPinyin();
			String id = city.getId();

			City mapCity = new City(name, pinyin, id);
			mAllCities.add(mapCity);
		}

		Collections.sort(mAllCities, new CityComparator());
	}

	/**
	 * Orders cities only by the first character of their pinyin, so cities that share an initial
	 * compare as equal. Collections.sort is stable, so such cities keep their file order: two
	 * cities whose pinyin starts with b stay in the order they were read.
	 */
	private class CityComparator implements Comparator<City> {
		@Override
		public int compare(City lhs, City rhs) {
			String lhsInitial = lhs.getPinyin().substring(0, 1);
			String rhsInitial = rhs.getPinyin().substring(0, 1);

			return lhsInitial.compareTo(rhsInitial);
		}
	}

	/**
	 * Endpoints for the brand, series and model lists. They are passed as full addresses to the
	 * presenter, unlike the string-resource ids that OkHttpManager is given.
	 */
	private static final String LOAD_CAR_PINPAI = "http://app.carapi.example/v1/KulalaCar/getBrands";
	private static final String LOAD_CAR_CHEXI = "http://app.carapi.example/v1/KulalaCar/getSeries";
	private static final String LOAD_CAR_CHEXING = "http://app.carapi.example/v1/KulalaCar/getModels";
}
