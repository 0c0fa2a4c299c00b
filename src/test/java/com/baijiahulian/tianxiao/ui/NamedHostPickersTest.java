/*
 * Robolectric tests that launch three library pickers from the caller and follow each to the
 * result it hands back: the address list with its edit and map screens, the province and city
 * picker, and a web page that asks for a course over its JavaScript bridge. Every step is followed
 * by app.settle() so pending work finishes before app.top() or any view is read. The names, ids
 * and coordinates checked are the data the pickers' servers return, and both location permissions
 * are granted before the caller exists.
 */
package com.baijiahulian.tianxiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.ui.map.TXSelectCityActivity;
import com.baijiahulian.tianxiao.ui.map.addeditaddress.TXAddressAddEditActivity;
import com.baijiahulian.tianxiao.ui.map.selectaddress.TXAddressSelectActivity;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.vellelor.ui.map.addresslist.TXAddressListActivity;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.Taps;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The library's pickers whose servers sit at the code's named hosts, launched by a caller after
 * the app's start: addresses (with the map), cities, and the course list of a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class NamedHostPickersTest {
    private AppTestSupport app;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        app = new AppTestSupport();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        caller = app.launch();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void addressFoundOnTheMapIsSavedListedAndPicked() throws Exception {
        // Request code 21; the picked address is read from the list's own result intent, not from
        // a caller callback.
        TXAddressListActivity.launchForResult(caller, (TXContext) caller, 21);
        app.settle();
        TXAddressListActivity list = (TXAddressListActivity) app.top();
        // The server starts with two saved addresses, so one more saved makes three.
        assertEquals(2, list.mListView.getAllData().size());

        // tv_new opens the edit screen, and its ll_address row opens the map.
        list.findViewById(R.id.tv_new).performClick();
        app.settle();
        app.top().findViewById(R.id.ll_address).performClick();
        app.settle();
        // No location on this machine: the map opens on the default city (北京) and lists what is
        // near its centre.
        TXAddressSelectActivity map = (TXAddressSelectActivity) app.top();
        assertEquals("北京市", ((TextView) map.findViewById(R.id.tv_city)).getText().toString());
        assertNotNull(Taps.findText(map.getWindow().getDecorView(), "故宫博物院"));
        ((TextView) map.findViewById(R.id.et_street)).setText("中关村大街");
        app.settle();
        Taps.tapText(map.getWindow().getDecorView(), "中关村广场购物中心");
        app.settle();

        TXAddressAddEditActivity edit = (TXAddressAddEditActivity) app.top();
        // The chosen place fills the edit screen's description with its full street address.
        assertEquals("北京市海淀区中关村大街15号", ((TextView) edit.findViewById(R.id.tv_description)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_unit)).setText("3层");
        edit.findViewById(R.id.tv_save).performClick();
        app.settle();
        // Saving returns to the same list instance, which now holds the new address first.
        assertTrue(app.top() == list);
        TXMapAddressModel saved = list.mListView.getAllData().get(0);
        assertEquals("中关村广场购物中心", saved.name);

        // A row shows the name and the unit joined by a space; tapping it sets the list's result
        // with the address under "address".
        Taps.tapText(list.getWindow().getDecorView(), "中关村广场购物中心 3层");
        app.settle();
        TXMapAddressModel picked = (TXMapAddressModel) Shadows.shadowOf(list).getResultIntent().getSerializableExtra("address");
        assertEquals(saved.id, picked.id);
        // The latitude is compared within 1e-6.
        assertEquals(39.98121, picked.latitude, 1e-6);

        // The server keeps it: a new list has it first.
        TXAddressListActivity.launchForResult(caller, (TXContext) caller, 21);
        app.settle();
        TXAddressListActivity again = (TXAddressListActivity) app.top();
        // A fresh list loads after it is shown, so its size is polled; the server has kept the
        // unit as well as the order.
        assertTrue(AppTestSupport.await(() -> again.mListView.getAllData().size() == 3));
        assertEquals(saved.id, again.mListView.getAllData().get(0).id);
        assertEquals("3层", again.mListView.getAllData().get(0).unit);
    }

    @Test
    public void cityPickerReturnsACityOfAProvince() throws Exception {
        // Request code 22; the result is read from the picker's result intent.
        TXSelectCityActivity.launchForResult(caller, (TXContext) caller, 22);
        app.settle();
        Activity cities = app.top();
        Taps.tapText(cities.getWindow().getDecorView(), "广东省");
        app.settle();
        // A pull to refresh on the cities shows the provinces again, to pick from as at first.
        ((TXSelectCityActivity) cities).onRefresh();
        app.settle();
        Taps.tapText(cities.getWindow().getDecorView(), "广东省");
        app.settle();
        Taps.tapText(cities.getWindow().getDecorView(), "深圳市");
        app.settle();
        Intent result = Shadows.shadowOf(cities).getResultIntent();
        assertEquals("广东省", result.getStringExtra("province"));
        assertEquals("深圳市", result.getStringExtra("city"));
        // The result carries the province and city names and the city's id as a long, 302 for this
        // city.
        assertEquals(302L, result.getLongExtra("city_id", 0));
    }

    @Test
    public void webPageSelectCourseGetsThePickedCourse() throws Exception {
        TXWebViewFragment.launch((TXContext) caller, "http://test-wechat.campus-demo.example/page/course.html");
        app.settle();
        FragmentActivity container = (FragmentActivity) app.top();
        // The launcher opens a container activity whose fragment_container holds the web view
        // fragment.
        Fragment page = container.getSupportFragmentManager().findFragmentById(com.baijiahulian.vellelor.base.R.id.fragment_container);
        WebView web = Taps.find(page.getView(), WebView.class);
        // The page asks through the bridge: Jockey.send("action", {name: "selectCourse", token: "7"}).
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("__jockeyNative");
        // receive is among the bridge class's declared methods and is made accessible so the test
        // can call it directly.
        Method receive = bridge.getClass().getDeclaredMethod("receive", String.class, String.class, String.class);
        receive.setAccessible(true);
        // The arguments are the event type, a message id and the JSON payload; the token 7 must
        // come back in the callback.
        receive.invoke(bridge, "action", "1", "{\"name\":\"selectCourse\",\"token\":\"7\",\"data\":{}}");
        app.settle();

        // The course menu has no left button: it shows no 取消.
        assertNull(Taps.findText(Taps.dialog(), "取消"));
        // The course list is a fragment in window_type_course_list_frame of the same container.
        Fragment courses = container.getSupportFragmentManager().findFragmentById(R.id.window_type_course_list_frame);
        Taps.tapText(courses.getView(), "英语口语直播课");
        // Tapping a course evaluates a script on the web view that triggers the page's "callback"
        // event with the token.
        String script = Shadows.shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("window.Jockey&&window.Jockey.trigger(\"callback\""));
        // The item is the course as JSON text.
        assertTrue(script, script.contains("\"token\":\"7\"") && script.contains("\\\"courseId\\\":13"));
    }
}
