/*
 * Checks in-app link routing and the module bus on an app that has been started. Each test clears
 * the account so that it begins logged out, then launches the first screen through AppTestSupport.
 * It then registers a handler, drives it through the scheme manager or the bus, and checks what
 * that handler did.
 */
package com.baijiahulian.tianxiao.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.bus.sdk.TXBus;
import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;
import com.baijiahulian.vellelor.ui.TXAudioPreviewActivity;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountManager;

/** In-app links and the module bus, as a caller's screen uses them after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SchemeAndBusTest {
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        AccountManager.Companion.getInstance().clearAccount();
        app = new AppTestSupport();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aRegisteredActionOpensItsScreenAnUnregisteredOneIsRefused() throws Exception {
        Activity caller = app.launch();
        // The handler reads name and url back out of the generated link, so generateUrl and
        // openUrl must carry them through unchanged.
        TXSchemeManager.getInstance().register("audioPreview", (context, action, params) ->
                TXAudioPreviewActivity.launch(context, params.get("name"), params.get("url"), 3));
        Map<String, String> params = new HashMap<>();
        params.put("name", "第一课");
        params.put("url", "http://files.example/lesson1.mp3");

        // openUrl takes a TXContext, hence the cast on the caller. A registered action is expected
        // to return true, and settle lets the started screen come up.
        assertTrue(TXSchemeManager.getInstance().openUrl((TXContext) caller, TXSchemeManager.generateUrl("audioPreview", params)));
        app.settle();
        Activity preview = app.top();
        assertTrue(preview instanceof TXAudioPreviewActivity);
        assertEquals("第一课", ((TextView) preview.findViewById(R.id.tv_audio_title)).getText().toString());

        // generateUrl accepts null params; an action that was never registered must make openUrl
        // return false.
        assertFalse(TXSchemeManager.getInstance().openUrl((TXContext) caller, TXSchemeManager.generateUrl("noSuchAction", null)));
    }

    @Test
    public void theBusHandsACallToTheRegisteredImplementation() throws Exception {
        Activity caller = app.launch();
        List<String> opened = new ArrayList<>();
        // The lambda records every argument it receives, so the assertion shows that the campus
        // name, tab and flag arrived unchanged.
        TXBus.registerMainBus((context, tab, fromLogin) -> opened.add(context.campusName + "/" + tab + "/" + fromLogin));

        TXBus.getMainBus().openHome(new TXBusContext(caller, 12, "望京校区"), "lessons", true);
        assertEquals(List.of("望京校区/lessons/true"), opened);
    }
}
