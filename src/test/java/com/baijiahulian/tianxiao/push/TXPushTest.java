/*
 * Checks the push integration end to end. TXPush.init starts the push SDK's service, callbacks on
 * that service queue work for the app's push processing service, and the test hands that work over
 * itself. WorkKeepingJobScheduler shadows the job scheduler implementation so that each enqueued
 * job and its work item are kept. handOverWork replays them into a newly created processing
 * service. The tests check the token model and the logged token, that a repeated message is
 * notified once, and that a failed tag report arrives as a failure event.
 */
package com.baijiahulian.tianxiao.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.manager.TXPushProcessIntentService;
import com.baijiahulian.tianxiao.push.getui.TXPushGetuiIntentService;
import com.baijiahulian.tianxiao.push.huawei.TXPUshHuaweiReceiver;
import com.baijiahulian.tianxiao.push.model.TXPushEventModel;
import com.baijiahulian.tianxiao.push.model.TXPushTokenModel;
import com.huawei.android.pushagent.PushReceiver;
import com.igexin.sdk.message.GTTransmitMessage;
import com.vellelor.student.AppTestSupport;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLog;

import unnamed.AccountManager;

/**
 * Push as the app joins it: TXPush.init with the app's service, then what the push SDK hands over
 * (its client id, a pass-through message), played on the SDK stand-in's service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TXPushTest.WorkKeepingJobScheduler.class)
public class TXPushTest {
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        AccountManager.Companion.getInstance().clearAccount();
        // The shadow's list is static, so it is emptied before each test.
        WorkKeepingJobScheduler.work.clear();
        app = new AppTestSupport();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void theTokenReachesTheAppsServiceAndAMessageIsNotifiedOnce() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        app.launch();
        TXPush.init(context, new PushConfig(), TXPushProcessIntentService.class);
        // init is expected to start the SDK's intent service. The same intent is used to build
        // that service, so it sees what init passed.
        Intent sdkStart = shadowOf(context).getNextStartedService();
        assertEquals(TXPushGetuiIntentService.class.getName(), sdkStart.getComponent().getClassName());
        TXPushGetuiIntentService sdk = Robolectric.buildService(TXPushGetuiIntentService.class, sdkStart).create().get();

        sdk.onReceiveClientId(sdk, "cid-17");
        // handOverWork asserts that there is exactly one work item, so receiving the client id
        // must queue exactly one intent.
        Intent work = handOverWork().get(0);
        @SuppressWarnings("unchecked")
        ArrayList<TXPushTokenModel> tokens = (ArrayList<TXPushTokenModel>) work.getSerializableExtra(TXPushIntentService.INTENT_IN_ARRAY_TOKEN);
        assertEquals("cid-17", tokens.get(0).token);
        assertEquals("getui-app", tokens.get(0).appId);
        // The processing service's log, tagged with its canonical class name, shows that its token
        // callback ran with the client id.
        assertTrue(ShadowLog.getLogsForTag(TXPushProcessIntentService.class.getCanonicalName()).stream()
                .anyMatch(log -> log.msg.startsWith("onReceiveToken") && log.msg.contains("cid-17")));

        String payload = "{\"id\":\"m-1\",\"title\":\"作业\",\"content\":\"请完成第3课练习\"}";
        // The same payload with the same id m-1 is delivered twice and handed over each time; only
        // one notification must result, so the repeat is expected to be dropped.
        sdk.onReceiveMessageData(sdk, message(payload));
        handOverWork();
        sdk.onReceiveMessageData(sdk, message(payload));
        handOverWork();
        List<Notification> shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("作业", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("请完成第3课练习", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aFailedTagReportOfHuaweiReachesTheAppsServiceAsAFailure() {
        Application context = RuntimeEnvironment.getApplication();
        TXPush.init(context, new PushConfig(), TXPushProcessIntentService.class);
        Bundle report = new Bundle();
        report.putInt("reportType", 2);
        report.putBoolean("isReportSuccess", false);
        // This plugin response, a tag report marked unsuccessful, is expected to reach the app's
        // service as SET_TAG_FAILED.
        new TXPUshHuaweiReceiver().onEvent(context, PushReceiver.Event.PLUGINRSP, report);
        TXPushEventModel event = (TXPushEventModel) handOverWork().get(0).getSerializableExtra(TXPushIntentService.INTENT_IN_MODEL_EVENT);
        assertEquals(TXPushEventModel.SET_TAG_FAILED, event.type);
    }

    /** Android starts the service the work is for and hands it the work; returns the work's intents. */
    private static List<Intent> handOverWork() {
        List<Intent> intents = new ArrayList<>();
        // One processing service is built per call and given every kept work item in enqueue
        // order.
        TXPushProcessIntentService service = Robolectric.buildService(TXPushProcessIntentService.class).create().get();
        for (Object[] job : WorkKeepingJobScheduler.work) {
            assertEquals(TXPushProcessIntentService.class.getName(), ((JobInfo) job[0]).getService().getClassName());
            Intent intent = ((JobWorkItem) job[1]).getIntent();
            // onHandleWork is called directly, so processing runs synchronously on the test
            // thread.
            service.onHandleWork(intent);
            intents.add(intent);
        }
        WorkKeepingJobScheduler.work.clear();
        // Each step of the tests is expected to queue exactly one work item; more or none fails
        // here.
        assertEquals(1, intents.size());
        return intents;
    }

    /** A pass-through message as the push SDK delivers it. */
    private static GTTransmitMessage message(String payload) {
        // Only getPayload is overridden; the message's other members keep their defaults.
        return new GTTransmitMessage() {
            @Override
            public byte[] getPayload() {
                return payload.getBytes(StandardCharsets.UTF_8);
            }
        };
    }

    /**
     * Fixed ids and keys; the test expects the value of getGetuiAppId to come back as the token's
     * appId.
     */
    private static class PushConfig implements TXPushConfigInterface {
        public String getHuaweiAppId() {
            return "huawei-app";
        }

        public String getHuaweiAppKey() {
            return "huawei-key";
        }

        public String getXiaomiAppId() {
            return "xiaomi-app";
        }

        public String getXiaomiAppKey() {
            return "xiaomi-key";
        }

        public String getGetuiAppId() {
            return "getui-app";
        }

        public String getGetuiAppKey() {
            return "getui-key";
        }
    }

    /** Android's job scheduler keeps the work it is given (Robolectric's drops it), for the test to hand over. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static because Robolectric creates the shadow instances itself. Each entry pairs a job
         * with its work item, and handOverWork reads them back by index.
         */
        static final List<Object[]> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(new Object[] {job, item});
            // Still delegates to Robolectric's shadow, so the return value and the scheduler's
            // state stay as they would be without the shadow.
            return super.enqueue(job, item);
        }
    }
}
