/*
 * Asks the server for the newest version record through BaseDataPresenter and compares its "code"
 * with the installed version code from Global. A higher server code opens a non-cancelable dialog.
 * Its download button either opens "appurl" in a viewer (SDK below Honeycomb) or hands it to
 * DownLoadFileUtil. The "already latest" dialog appears only when showLoading is true, so a
 * background check stays silent unless there is an update. A failure result shows the server
 * message as a toast, and onError does nothing.
 */
package com.dalnoren.daishu.net.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.MyLog;

import java.util.Map;

public class VersionUpdateUtils {

    Context mContext;
    /**
     * Created only when the user taps download on Honeycomb or newer; holds that DownLoadFileUtil
     * instance.
     */
    DownLoadFileUtil dlf;

    public VersionUpdateUtils(Context context) {
        mContext = context;
    }



    public void checkUpdate(boolean showLoading, String loadingMsg) {
        BaseDataPresenter mBaseDataPresenter = new BaseDataPresenter(mContext);
        String url = "https://app.vendor.example/v1/index/version";
        mBaseDataPresenter.loadData(url, null, null, new IBaseDataListener() {

            @Override
            public void onSuccess(BaseDataBean data) {

                // A missing response body is read as no update, and the notice only shows for a
                // user-started check.
                if (data.response == null && showLoading == true) {
                    AlertDialog dialog = new AlertDialog.Builder(
                        mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("信息").setMessage("已是最新版本").setPositiveButton("关闭", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create();
                    dialog.show();
                    return;
                }

                // Unchecked cast: the response is expected to be a string-to-string map carrying
                // "code" and "appurl".
                final Map<String, String> hashmap = (Map<String, String>) data.response;
                if (hashmap == null) {
                    return;
                }
                MyLog.e("code=" + hashmap.get("code"));
                MyLog.e("下载地址=" + hashmap.get("appurl"));

                if (hashmap.get("code") != null) {
                    // A non-numeric code makes Integer.valueOf throw NumberFormatException inside
                    // this callback.
                    int code = Integer.valueOf(hashmap.get("code"));
                    // 判断是否弹出
                    if (code > Global.getAppVersionCode(mContext)) {
                        // For example, server code 12 against installed 11 shows this dialog,
                        // while 11 against 11 falls to the else branch.
                        AlertDialog dialog = new AlertDialog.Builder(
                            mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setCancelable(false)
                            .setTitle("应用更新提示")
                            .setMessage("发现新版本，点击下载，下载进度在通知栏。")
                            .setPositiveButton(
                                "下载",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Older SDKs open the URL with ACTION_VIEW; newer ones
                                        // download in-app, and the dialog text says progress then
                                        // appears in the notification bar.
                                        if (Global.getAndroidSDKVersion() < Build.VERSION_CODES.HONEYCOMB) {

                                            Uri uri = Uri.parse(hashmap.get("appurl"));
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            mContext.startActivity(intent);
                                        } else {

                                            dlf = new DownLoadFileUtil(mContext);
                                            dlf.addDownLoadUrl(hashmap.get("appurl"));
                                        }
                                        dialog.dismiss();
                                    }
                                })
                            .setNegativeButton("关闭",
                                new DialogInterface.OnClickListener() {

                                    // Empty listener: AlertDialog dismisses itself after any
                                    // button click, so Close just closes.
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                    }
                                }).create();
                        dialog.show();
                    } else if (showLoading) {
                        new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("信息").setMessage("已是最新版本").setPositiveButton("关闭", null).show();
                    }

                }

            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, mContext);
            }

            @Override
            public void onError() {

            }

        });
    }


}
