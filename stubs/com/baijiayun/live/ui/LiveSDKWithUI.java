/** Stand-in for the maker's live-room UI SDK (not served): entering a live room. */
package com.baijiayun.live.ui;

import android.content.Context;
import android.text.TextUtils;

import com.baijiayun.live.stub.RoomActivity;
import com.baijiayun.livecore.context.LPConstants;

public class LiveSDKWithUI {

    private LiveSDKWithUI() {
    }

    public interface LiveSDKEnterRoomListener {
        void onError(String msg);
    }

    /** Who enters the room. */
    public static class LiveRoomUserModel {
        final String name;
        final String avatar;
        final String number;
        final LPConstants.LPUserType type;

        public LiveRoomUserModel(String name, String avatar, String number, LPConstants.LPUserType type) {
            this.name = name;
            this.avatar = avatar;
            this.number = number;
            this.type = type;
        }
    }

    /**
     * Opens the room screen; a room id of 0 or less or an empty sign is reported to the listener
     * instead.
     */
    public static void enterRoom(Context context, long roomId, String sign, LiveRoomUserModel user,
                                 LiveSDKEnterRoomListener listener) {
        if (roomId <= 0) {
            fail(listener, "房间号无效");
            return;
        }
        if (TextUtils.isEmpty(sign)) {
            fail(listener, "缺少签名");
            return;
        }
        RoomActivity.startLive(context, roomId, user.name, user.number, String.valueOf(user.type));
    }

    private static void fail(LiveSDKEnterRoomListener listener, String msg) {
        if (listener != null) {
            listener.onError(msg);
        }
    }
}
