/*
 * Builds requests to the student section of the server. getHost appends "/student" to the host the
 * base class gives for the environment. fetchLessons puts the time range and paging into one map
 * and posts it as JSON to "/lesson/list" under that host. It returns the base class's cancelable
 * handle, and the result goes to the given callback.
 */
package unnamed;

import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.TXAbsBaseApiV2;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The student's live lessons of the campus the Campus-Id header names.
 */
public final class LessonApi extends TXAbsBaseApiV2 {

    public LessonApi(TXContext context) {
        super(context);
    }

    @Override
    public String getHost(TXDeployManager.EnvironmentType type) {
        // Every path this class posts to is resolved against this prefixed host rather than the
        // plain one.
        return super.getHost(type) + "/student";
    }

    /**
     * 直播课列表：开始时间在 [startTime, endTime) 内的课节，按页返回；时间为空则不限
     */
    public final TXResourceManager.Cancelable fetchLessons(Object tag, Long startTime, Long endTime, int page, int pageSize, ITXApiCallback apiCallback) {
        Map<String, Object> postBody = new HashMap<>();
        // A null time is still put into the map, as a null value under its key, not left out.
        postBody.put("startTime", startTime);
        postBody.put("endTime", endTime);
        // Paging is added by the base-class helper into the same map, so it travels in the one
        // JSON body.
        createPageInfo(postBody, page, pageSize);
        return doPostJson(tag, "/lesson/list", postBody, apiCallback);
    }
}
