/*
 * Tests image picking, cropping and uploading, plus audio and comment-attachment uploads, under
 * Robolectric with a fake media provider. setUp seeds the media store with four images and deletes
 * one file, so three images stay readable. It then logs in and keeps the main activity as the
 * caller for every test. openAlbum and crop are shared steps: openAlbum chooses the album entry in
 * the caller's source dialog and waits for the picker grid. crop taps the first grid cell, waits
 * for uCrop to load the image and presses its crop menu item. Uploaded data is downloaded again
 * through the returned URL to check what was stored.
 */
package com.vellelor.student.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.manager.TXCoreDataServiceManager;
import com.baijiahulian.tianxiao.manager.TXStickyEventManager;
import com.baijiahulian.tianxiao.model.TXFileResultModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXUrlModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.tianxiao.ui.TXUploadImageActivity;
import com.baijiahulian.tianxiao.ui.gallery.TXImagePickerActivity;
import com.baijiahulian.tianxiao.ui.gallery.TXImagePickerHelper;
import com.baijiahulian.tianxiao.uikit.comment.TXCommentEditView;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.Taps;
import com.vellelor.student.R;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountManager;

/**
 * Picking, cropping and uploading images, and uploading files, as the library's callers do from
 * the lesson list, against the media store and the school API and object store stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ImagePickAndUploadTest {
    private AppTestSupport app;
    /**
     * The screen on top after login; it is the caller for pickers and uploads and the Context for
     * the upload service.
     */
    private TXMainActivity main;

    @Before
    public void setUp() throws Exception {
        // Must run before insertImage, so that resolver.insert under MediaStore's authority
        // reaches the fake provider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // DCIM: a PNG, a JPEG, and a row whose file is gone; Pictures: one more JPEG (the newest).
        insertImage("DCIM/", "a.png", Bitmap.CompressFormat.PNG);
        insertImage("DCIM/", "b.jpg", Bitmap.CompressFormat.JPEG);
        // The row for c.jpg stays in the store while its file is removed, so the grid count of 3
        // below shows that rows without a file are skipped.
        new File(insertImage("DCIM/", "c.jpg", Bitmap.CompressFormat.JPEG)).delete();
        insertImage("Pictures/", "d.jpg", Bitmap.CompressFormat.JPEG);
        // Cleared before AppTestSupport is created, so the login below starts from no account.
        AccountManager.Companion.getInstance().clearAccount();
        app = new AppTestSupport();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.login("13800000001");
        main = (TXMainActivity) app.top();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void pickingAnImageWithACropReturnsTheCroppedImage() throws Exception {
        // The arguments used here must produce a square crop; the last assertion checks that on
        // the decoded file.
        TXImagePickerHelper.selectImageWithCropper(main, 1, 1, 7);
        TXImagePickerActivity picker = openAlbum();
        // The grid and the album list count the three images whose files are there; JPEGs show too.
        RecyclerView grid = picker.findViewById(R.id.rv_list);
        // Four rows were inserted and one file was deleted, which leaves 3.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Every laid-out cell must end up holding a BitmapDrawable, so thumbnails for both the PNG
        // and the JPEGs must have decoded; any other drawable keeps the wait going.
        assertTrue(AppTestSupport.await(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (!(((ImageView) grid.getChildAt(i).findViewById(R.id.iv_item)).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        }));
        ViewGroup menu = picker.findViewById(R.id.dropDownMenu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        app.settle();
        // The album list shows in a popup window, read through the application shadow's latest
        // popup.
        View albums = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(Taps.findText(albums, "所有照片(3)"));
        // DCIM has rows for a, b and c, but c's file is gone, so the album counts 2.
        assertNotNull(Taps.findText(albums, "DCIM(2)"));

        crop(picker, grid);
        // The result list is read from the intent the picker set before finishing.
        ArrayList<TXImageModel> result = TXImagePickerHelper.getResult(shadowOf(picker).getResultIntent());
        assertEquals(1, result.size());
        // The image is decoded from the path in the result, so the crop must have been written to
        // disk.
        Bitmap cropped = BitmapFactory.decodeFile(result.get(0).getFilePath());
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void uploadImageScreenHandsTheCallerTheStoredImage() throws Exception {
        // "avatar" is the key the result is later read back under from TXStickyEventManager, and
        // "p" must return as result.param.
        main.startActivityForResult(TXUploadImageActivity.createIntent(main, "avatar", "p", 1, 1), 8);
        TXImagePickerActivity picker = openAlbum();
        // Once the picker is on top, the upload screen is second from the top of app.screens. It
        // is captured before cropping so that its finishing can be awaited.
        Activity upload = app.screens.get(app.screens.size() - 2).get();
        crop(picker, picker.findViewById(R.id.rv_list));
        assertTrue(AppTestSupport.await(upload::isFinishing));

        TXUploadImageActivity.UploadResult result = (TXUploadImageActivity.UploadResult) TXStickyEventManager.getInstance().receiveEvent("avatar");
        assertTrue(result.id > 0);
        assertEquals("p", result.param);
        // The stored image is downloaded from its URL; being square shows the cropped bitmap was
        // uploaded, not the 40x30 original.
        Bitmap stored = BitmapFactory.decodeStream(new URL(result.url).openStream());
        assertEquals(stored.getWidth(), stored.getHeight());
        // kept until taken
        assertNull(TXStickyEventManager.getInstance().receiveEvent("avatar"));
    }

    @Test
    public void uploadAudioStoresTheFileOnTheObjectStore() throws Exception {
        // The bytes are not a real recording; they are compared byte for byte after download, so
        // any content serves.
        File audio = new File(main.getCacheDir(), "voice.aac");
        byte[] bytes = "AAC recording".getBytes("UTF-8");
        Files.write(audio.toPath(), bytes);
        List<TXFileResultModel> uploaded = new ArrayList<>();
        // Only onDataBack records anything: it requires result code 0 and collects the file model
        // the upload returns.
        TXCoreDataServiceManager.get(main).getFileUploadService().uploadAudio(this, 1, audio.getPath(),
                new TXBaseDataService.TXDataServiceObjectProgressListener<TXFileResultModel>() {
                    @Override
                    public void onProgress(long totalSize, long currentSize, Object data) {
                    }

                    @Override
                    public void onDataBack(TXServiceResultModel result, TXFileResultModel file, Object data) {
                        assertEquals(0, result.code);
                        uploaded.add(file);
                    }
                }, null);
        // The callback arrives later, so the list is polled with await instead of being read at
        // once.
        assertTrue(AppTestSupport.await(() -> !uploaded.isEmpty()));
        // The object store's copy is fetched through the returned URL and must equal the bytes
        // written.
        assertArrayEquals(bytes, read(new URL(uploaded.get(0).url).openStream()));

        // the video player's getUrl: the storage id's URL
        List<TXUrlModel> urls = new ArrayList<>();
        // getUrl takes the storage id as a string; the URL it answers with must match the one the
        // upload gave.
        TXCoreDataServiceManager.get(main).getFileUploadService().getUrl(this, String.valueOf(uploaded.get(0).id),
                (result, url, data) -> urls.add(url), null);
        assertTrue(AppTestSupport.await(() -> !urls.isEmpty()));
        assertEquals(uploaded.get(0).url, urls.get(0).url);
    }

    @Test
    public void theCommentEditorUploadsAnImageThatDoesNotCompressAndDropsAVoiceDeletedWhileItUploads() throws Exception {
        // The editor is built in code and added under the activity's content view.
        TXCommentEditView editor = new TXCommentEditView(main);
        editor.setTxContent(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(editor);

        File photo = new File(main.getCacheDir(), "photo.jpg");
        // The file has a .jpg name but text content, so it cannot be decoded as an image; the
        // editor must still upload it.
        Files.write(photo.toPath(), "no JPEG inside".getBytes("UTF-8"));
        TXMediaModel image = new TXMediaModel();
        image.setFilePath(photo.getPath());
        editor.addImages(new ArrayList<>(Collections.singletonList(image)));
        // The id is polled on the same model object that was handed in, so the upload must write
        // it back there.
        assertTrue(AppTestSupport.await(() -> image.getId() > 0));
        // The editor keeps the original path rather than swapping in a compressed copy.
        assertEquals(photo.getPath(), editor.getCommentImages().get(0).getFilePath());

        File voice = new File(main.getCacheDir(), "voice.aac");
        Files.write(voice.toPath(), "AAC recording".getBytes("UTF-8"));
        editor.addAudio(voice.getPath(), 3);
        // The voice is deleted right after it is added, while its upload is still running, and the
        // delete is confirmed with "确定".
        editor.onDeleteClick(editor.getAudio());
        Taps.tapText(Taps.dialog(), "确定");
        // the upload's answer closes the loading dialog
        assertTrue(AppTestSupport.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
        // After the late upload answer, the audio stays removed instead of being put back.
        assertNull(editor.getAudio());
    }

    /** Inserts an image into the media store as an app saving one does; returns its file. */
    private static String insertImage(String folder, String name, Bitmap.CompressFormat format) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        // the bucket id the device's media store gives a folder
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(folder.hashCode()));
        // The stored 40x30 size matches the bitmap written below.
        values.put(MediaStore.Images.Media.WIDTH, 40);
        values.put(MediaStore.Images.Media.HEIGHT, 30);
        // The returned uri addresses the new row; the image bytes are written to its file through
        // openOutputStream.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A solid colour is drawn, then compressed at quality 90 in the requested format.
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(format, 90, out);
        }
        // The DATA column holds the file path the provider chose; setUp uses it to delete c.jpg's
        // file.
        try (android.database.Cursor row = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            return row.getString(0);
        }
    }

    /** Chooses the album in the caller's source dialog; returns the picker once its grid is filled. */
    private TXImagePickerActivity openAlbum() throws Exception {
        // Lets the caller's source dialog appear before it is read as the latest dialog.
        app.settle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so one is built from the adapter for position 0.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        app.settle();
        TXImagePickerActivity picker = (TXImagePickerActivity) app.top();
        RecyclerView grid = picker.findViewById(R.id.rv_list);
        // Thumbnails load asynchronously, so the wait continues until the grid has laid out at
        // least one cell.
        assertTrue(AppTestSupport.await(() -> grid.getChildCount() > 0));
        return picker;
    }

    /** Taps the first image of the grid (the newest JPEG) and crops it with uCrop's crop button. */
    private void crop(TXImagePickerActivity picker, RecyclerView grid) throws Exception {
        grid.getChildAt(0).performClick();
        app.settle();
        UCropActivity crop = (UCropActivity) app.top();
        UCropView view = crop.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // uCrop loads its image asynchronously, and the crop menu item has nothing to act on until
        // the drawable is set.
        assertTrue(AppTestSupport.await(() -> view.getCropImageView().getDrawable() != null));
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        // uCrop finishes after writing the crop; after a settle, the picker must be finishing too.
        assertTrue(AppTestSupport.await(crop::isFinishing));
        app.settle();
        assertTrue(picker.isFinishing());
    }

    private static byte[] read(InputStream in) throws Exception {
        // Copies in 4 KB chunks until read stops returning bytes; the try closes the stream that
        // was passed in.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
