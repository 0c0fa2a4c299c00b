/*
 * Checks the download service against a loopback file server that serves one known file and
 * answers 404 for every other path. The download helper starts a download and collects the
 * listener's result and model into two parallel lists. It polls until a new result arrives, then
 * returns where getDownloadFile says the file for that URL belongs. The test compares the saved
 * bytes and path, then checks that a failed download leaves no target file and nothing in the
 * Download directory.
 */
package com.baijiahulian.tianxiao.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baijiahulian.tianxiao.listener.TXDownloadSimpleListener;
import com.baijiahulian.tianxiao.manager.TXDataServiceManager;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.model.TXFileModel;
import com.sun.net.httpserver.HttpServer;
import com.vellelor.student.AppTestSupport;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountManager;

/** The download service as the voice and video players call it, against a file server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class TXDownloadServiceTest {
    private static final byte[] VOICE = "a voice message's bytes".getBytes(StandardCharsets.UTF_8);

    private AppTestSupport app;
    private HttpServer files;
    private String base;
    /**
     * Parallel lists: entry i of each comes from the same callback, so a result and its model are
     * read at the same index.
     */
    private final List<TXServiceResultModel> results = new ArrayList<>();
    private final List<TXFileModel> models = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AccountManager.Companion.getInstance().clearAccount();
        app = new AppTestSupport();
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/voice/1.mp3");
            // A length of -1 sends no body with the 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? VOICE.length : -1);
            if (found) {
                // The body stream is not closed here; exchange.close() below closes it.
                exchange.getResponseBody().write(VOICE);
            }
            exchange.close();
        });
        files.start();
        // The same loopback address the server was bound to, so the URL reaches it.
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + files.getAddress().getPort();
        app.launch();
    }

    @After
    public void tearDown() {
        files.stop(0);
        app.close();
    }

    @Test
    public void theFileLandsWhereGetDownloadFileSaysAMissingOneLeavesNothing() throws Exception {
        String url = base + "/voice/1.mp3";
        File target = download(url);
        assertEquals(0, results.get(0).code);
        assertEquals(target.getAbsolutePath(), models.get(0).filePath);
        assertArrayEquals(VOICE, Files.readAllBytes(target.toPath()));

        File missing = download(base + "/voice/2.mp3");
        assertEquals(404, results.get(1).code);
        // A failed download is expected to deliver a null model along with code 404.
        assertNull(models.get(1));
        assertFalse(missing.exists());
        // Downloads are written there, partly, and moved when whole: nothing is left of either.
        String[] partial = TXFileManager.getFileDir(RuntimeEnvironment.getApplication(), "Download").list();
        assertTrue(partial == null || partial.length == 0);
    }

    private File download(String url) throws Exception {
        TXDownloadService service = TXDataServiceManager.get(null).getDownloadService();
        // The size before the call, so the wait below detects this download's callback and not an
        // earlier one.
        int before = results.size();
        service.download(TXDownloadService.TYPE_INNER_AUDIO, url, new TXDownloadSimpleListener() {
            @Override
            public void onDataBack(TXServiceResultModel result, TXFileModel model, Object tag) {
                results.add(result);
                models.add(model);
            }
        });
        assertTrue(AppTestSupport.await(() -> results.size() > before));
        // Asked only after the callback, with a null third argument, for where the file of this
        // type and URL is kept.
        return service.getDownloadFile(TXDownloadService.TYPE_INNER_AUDIO, url, null);
    }
}
