/*
 * Robolectric tests that open four media screens from the caller activity that AppTestSupport
 * launches: a local video player, an image pager, an audio preview and a recorder view added to
 * the caller's layout. Each test first tells Robolectric's media shadows what a path holds (a
 * duration, a data-source exception or duration metadata), then drives the screen and reads the
 * topmost activity through app.top() after app.settle(). The file and png helpers write real files
 * into the caller's files and cache directories, so every path and byte comparison refers to
 * existing content.
 */
package com.baijiahulian.tianxiao.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.network.model.TXResultModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;
import com.baijiahulian.tianxiao.ui.video.player.TXVideoPlayerActivity;
import com.baijiahulian.tianxiao.views.audio.TXAudioPlayer;
import com.baijiahulian.tianxiao.views.recorder.TXRecorderListener;
import com.baijiahulian.tianxiao.views.recorder.TXRecorderView;
import com.baijiahulian.tianxiao.views.video.TXVideoPlayerView;
import com.baijiahulian.vellelor.ui.TXAudioPreviewActivity;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.AccountManager;

/**
 * The video player, image pager, audio preview and recorder, each opened from a caller's screen
 * after the app's start. Android's media framework is told what the media files hold.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    /**
     * app launches, settles and closes the screens of one test; caller is its first screen, cast
     * to TXContext where a launcher needs one.
     */
    private AppTestSupport app;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        // The account singleton is cleared before AppTestSupport is built, so the caller starts
        // without an account left by another test.
        AccountManager.Companion.getInstance().clearAccount();
        app = new AppTestSupport();
        caller = app.launch();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aLocalVideoPlaysAMissingOneShowsTheError() throws Exception {
        File video = file("lesson.mp4", "video frames");
        // MediaInfo(60000, 0) gives this data source a 60 s duration and no preparation delay in
        // ShadowMediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        File cover = png("lesson.png");
        // The last argument is the file's length, 12 bytes for the text "video frames".
        TXVideoPlayerActivity.launchForLocalVideo((TXContext) caller, video.getAbsolutePath(), cover.getAbsolutePath(), video.length());
        app.settle();
        Activity player = app.top();
        assertTrue(((TXVideoPlayerView) player.findViewById(R.id.vp_player)).isPlaying());
        player.finish();

        String missing = new File(caller.getFilesDir(), "gone.mp4").getAbsolutePath();
        // addException makes setDataSource throw for this path, so the player ends in its error
        // state; no file is ever written there.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("setDataSource failed."));
        TXVideoPlayerActivity.launchForLocalVideo((TXContext) caller, missing, cover.getAbsolutePath(), 0);
        app.settle();
        assertTrue(((TXVideoPlayerView) app.top().findViewById(R.id.vp_player)).isError());
        // Besides the view's error flag, the player shows this exact error toast.
        assertEquals("视频播放出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theImagePagerSavesTheLongPressedImageToPictures() throws Exception {
        File photo = png("board.png");
        TXMediaModel model = new TXMediaModel(1, Uri.fromFile(photo).toString());
        TXMediaBrowserActivity.launch(caller, (TXContext) caller, caller.findViewById(android.R.id.content), model);
        app.settle();
        Activity browser = app.top();
        assertTrue(browser instanceof TXMediaBrowserActivity);
        // The pager's page is found by its tag, the transition-name format filled with position 0,
        // and a long press opens the action dialog.
        browser.findViewById(R.id.vp).findViewWithTag(browser.getString(R.string.tx_transition_name_format, 0)).performLongClick();

        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("保存图片", items.getAdapter().getItem(0));
        // Clicking position 0, the save item, starts the save.
        items.performItemClick(items.getChildAt(0), 0, 0);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "board.png");
        // The save ends off the test's thread, so the toast is polled with await before the copy
        // is read.
        assertTrue(AppTestSupport.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // The copy in the public Pictures directory, under the source's file name, must match the
        // source PNG byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void theAudioPreviewPlaysTheVoiceAndStopsWhenClosed() throws Exception {
        File voice = file("answer.mp3", "voice samples");
        // The 30 s duration agrees with the 30 passed to the preview's launch.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        TXAudioPreviewActivity.launch((TXContext) caller, "我的回答", voice.getAbsolutePath(), 30);
        app.settle();
        Activity preview = app.top();
        assertTrue(preview instanceof TXAudioPreviewActivity);
        // Tapping the state icon starts playback in the TXAudioPlayer singleton; it is polled
        // because playing begins only after the player prepares.
        preview.findViewById(R.id.iv_audio_state).performClick();
        assertTrue(AppTestSupport.await(() -> TXAudioPlayer.getInstance().isPlaying()));

        // Closing must destroy the preview, stop the shared player and leave the caller on top.
        preview.findViewById(R.id.iv_close).performClick();
        app.settle();
        assertTrue(preview.isDestroyed());
        assertFalse(TXAudioPlayer.getInstance().isPlaying());
        assertEquals(caller, app.top());
    }

    @Test
    public void theRecorderReturnsTheRecordingAndRefusesAShortPress() throws Exception {
        // RECORD_AUDIO is granted before any press reaches the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Built with no attribute set and added to the caller's content view, so the view sits in
        // a window and receives dispatched touches.
        TXRecorderView recorder = new TXRecorderView(caller, null);
        ((ViewGroup) caller.findViewById(android.R.id.content)).addView(recorder);
        // Each onResult call is kept as {result, path, seconds} in arrival order; onStart records
        // nothing.
        List<Object[]> results = new ArrayList<>();
        recorder.setRecordListener(new TXRecorderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(TXResultModel result, String path, int seconds) {
                results.add(new Object[] {result, path, seconds});
            }
        });

        // A 400 ms press comes back with ERROR_RECORD_TIME_SHORT and leaves no file at the path
        // the recorder gave.
        String shortOne = press(recorder, 400);
        assertTrue(AppTestSupport.await(() -> results.size() == 1));
        assertEquals(TXRecorderView.ERROR_RECORD_TIME_SHORT, ((TXResultModel) results.get(0)[0]).code);
        assertEquals("录音时间太短", ((TXResultModel) results.get(0)[0]).message);
        assertFalse(new File(shortOne).exists());

        // The recorder takes a new press a second after the last one started (by the wall clock).
        Thread.sleep(1000);
        // A 2500 ms press comes back with code 0, the same path and 2 seconds.
        String recording = press(recorder, 2500);
        assertTrue(AppTestSupport.await(() -> results.size() == 2));
        assertEquals(0, ((TXResultModel) results.get(1)[0]).code);
        assertEquals(recording, results.get(1)[1]);
        assertEquals(2, results.get(1)[2]);
        assertTrue(new File(recording).exists());
    }

    /** Presses and releases the recorder; Android's media framework reads the recording as lasting ms. */
    private static String press(TXRecorderView recorder, int ms) {
        long down = SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        String path = recorder.getRecordFilePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        recorder.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, 10, 10, 0));
        return path;
    }

    /**
     * Writes the text in the platform charset into the files directory, replacing any earlier file
     * of that name.
     */
    private File file(String name, String content) throws IOException {
        File file = new File(caller.getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /**
     * An 8x8 ARGB bitmap compressed as PNG at quality 100; try-with-resources closes the stream
     * before the path is handed out.
     */
    private File png(String name) throws IOException {
        File file = new File(caller.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
