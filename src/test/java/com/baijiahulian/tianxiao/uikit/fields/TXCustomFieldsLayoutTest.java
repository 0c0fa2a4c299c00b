/*
 * A Robolectric test of TXCustomFieldsLayout built from the FIELDS JSON. The form is added to a
 * launched TXBaseActivity, given that activity as its context and the parsed field list, and the
 * main looper is idled so its rows exist. While a required field is empty, getDataAndChecked
 * returns null and shows a tip. After text entries and a choice picked from a dialog it returns
 * the values, which getSendFields and TXJsonUtil turn into the JSON compared at the end. Rows are
 * found by field id used as a view tag, and the JSON is compared as parsed trees, so key order and
 * spacing don't matter.
 */
package com.baijiahulian.tianxiao.uikit.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.model.TXCustomFieldsModel;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.google.gson.JsonParser;
import com.vellelor.student.AppTestSupport;
import com.vellelor.student.Taps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.AccountManager;

/** A form of the school's custom fields in a caller's screen: typed and picked values go out. */
@RunWith(RobolectricTestRunner.class)
public class TXCustomFieldsLayoutTest {
    // As the school's server describes the fields: a required text, a number, a required choice.
    private static final String FIELDS = "{\"fieldList\":["
            + "{\"id\":1,\"type\":1,\"name\":\"school\",\"label\":\"学校\",\"required\":1},"
            + "{\"id\":2,\"type\":6,\"name\":\"age\",\"label\":\"年龄\"},"
            + "{\"id\":3,\"type\":2,\"name\":\"grade\",\"label\":\"年级\",\"required\":1,"
            + "\"options\":[{\"id\":1,\"value\":\"一年级\"},{\"id\":2,\"value\":\"二年级\"}]}]}";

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
    public void typedAndPickedValuesAreSentOnceTheRequiredOnesAreFilled() throws Exception {
        TXBaseActivity caller = (TXBaseActivity) app.launch();
        TXCustomFieldsLayout form = new TXCustomFieldsLayout(caller);
        ((ViewGroup) caller.findViewById(android.R.id.content)).addView(form);
        form.setContext(caller);
        form.setData(null, TXCustomFieldsModel.modelWithJson(JsonParser.parseString(FIELDS)).fieldList, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Nothing is filled yet, so the check fails and the tip names 学校, the first required
        // field.
        assertNull(form.getDataAndChecked());
        Taps.assertTip("学校不能为空");

        field(form, 1).setText("阳光学校");
        // The number field is typed as the text "9" but is sent as the JSON number 9.
        field(form, 2).setText("9");
        // Tapping the grade row's label opens the option dialog; the idle lets it appear before
        // 二年级 is tapped.
        Taps.tapText(form, "年级");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Taps.tapText(Taps.dialog(), "二年级");
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // A choice field sends the option's id and value, while the text and number fields send a
        // content value.
        assertEquals(JsonParser.parseString("[{\"name\":\"school\",\"value\":{\"content\":\"阳光学校\"}},"
                        + "{\"name\":\"age\",\"value\":{\"content\":9}},"
                        + "{\"name\":\"grade\",\"value\":{\"id\":2,\"value\":\"二年级\"}}]"),
                JsonParser.parseString(TXJsonUtil.parse(TXCustomFieldsModel.getSendFields(form.getDataAndChecked()))));
    }

    private static EditText field(TXCustomFieldsLayout form, long id) {
        // The id is passed as a long, so the boxed Long has to equal the tag the layout set on the
        // row for findViewWithTag to find it.
        return (EditText) form.findViewWithTag(id).findViewById(R.id.et_field_value);
    }
}
