/** Stand-in for the maker's playback UI SDK (not served): entering a room's playback. */
package com.baijiayun.videoplayer.ui.playback;

import android.content.Context;
import android.text.TextUtils;

import com.baijiayun.live.stub.RoomActivity;

public class PBRoomUI {

    private PBRoomUI() {
    }

    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }

    /**
     * Opens the playback screen of a room; a room id that is not a number above 0 or an empty
     * token is reported to the listener instead. The session id (the app passes "-1") is not used
     * by the stand-in.
     */
    public static void enterPBRoom(Context context, String roomId, String token, String sessionId,
                                   OnEnterPBRoomFailedListener listener) {
        if (parseRoomId(roomId) <= 0) {
            fail(listener, "房间号无效");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            fail(listener, "缺少回放令牌");
            return;
        }
        RoomActivity.startPlayback(context, roomId, token);
    }

    private static long parseRoomId(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return 0;
        }
        try {
            return Long.parseLong(roomId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void fail(OnEnterPBRoomFailedListener listener, String msg) {
        if (listener != null) {
            listener.onEnterPBRoomFailed(msg);
        }
    }
}
