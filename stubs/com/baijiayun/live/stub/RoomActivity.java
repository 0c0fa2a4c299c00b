/**
 * Stand-in for the room screens of the maker's live and playback SDKs (not served): instead of a
 * classroom it shows which room was entered, and for whom.
 */
package com.baijiayun.live.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class RoomActivity extends Activity {

    private static final String EXTRA_ROOM_ID = "room_id";
    private static final String EXTRA_USER_NAME = "user_name";
    private static final String EXTRA_USER_NUMBER = "user_number";
    private static final String EXTRA_USER_ROLE = "user_role";
    private static final String EXTRA_TOKEN = "token";

    /** Opens the screen of a live room for the given user. */
    public static void startLive(Context context, long roomId, String userName, String userNumber, String userRole) {
        Intent intent = new Intent(context, RoomActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, String.valueOf(roomId));
        intent.putExtra(EXTRA_USER_NAME, userName);
        intent.putExtra(EXTRA_USER_NUMBER, userNumber);
        intent.putExtra(EXTRA_USER_ROLE, userRole);
        start(context, intent);
    }

    /** Opens the screen of a room's playback. */
    public static void startPlayback(Context context, String roomId, String token) {
        Intent intent = new Intent(context, RoomActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_TOKEN, token);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Outside an activity a new task is needed to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String roomId = intent.getStringExtra(EXTRA_ROOM_ID);
        String text;
        if (intent.hasExtra(EXTRA_TOKEN)) {
            setTitle("回放");
            text = "回放房间：" + roomId + "\n回放令牌：" + intent.getStringExtra(EXTRA_TOKEN);
        } else {
            setTitle("直播间");
            text = "直播间：" + roomId
                    + "\n用户：" + intent.getStringExtra(EXTRA_USER_NAME)
                    + "（" + intent.getStringExtra(EXTRA_USER_NUMBER) + "）"
                    + "\n角色：" + intent.getStringExtra(EXTRA_USER_ROLE);
        }
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(text);
        setContentView(textView);
    }
}
