package com.dalnoren.daishu.net.utils;

import android.content.Context;

import com.dalnoren.daishu.utils.MyLog;
import com.dalnoren.daishu.utils.MyToast;

/**
 * Stand-in for the RongCloud IM connection: the IM service cannot be reached here, so init()
 * connects nothing and a customer-service chat cannot be opened.
 */
public class RongUtils {

    private final Context mContext;

    public RongUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Only writes a log line, so calling it again changes nothing.
     */
    public void init() {
        MyLog.i("RongUtils.init: IM stand-in, not connected");
    }

    /** Would open a chat with targetId; tells the user online service is unavailable. */
    public void startConversation(String title, String targetId) {
        // The message starts with the title, e.g. "客服" gives "客服暂不可用，请电话联系".
        MyToast.show(mContext, title + "暂不可用，请电话联系");
    }
}
