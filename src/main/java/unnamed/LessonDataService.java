/*
 * Turns lesson-list API calls into paged results. fetchLessons passes the time window and page
 * numbers to LessonApi and returns its Cancelable. The answer goes through dispatchPageResult into
 * the inherited processApiResult, which receives TXLessonModel as the item class for a page
 * listener.
 */
package unnamed;

import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.TXApiResultModel;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.vellelor.student.model.TXLessonModel;

public final class LessonDataService extends TXBaseDataService {
    private final LessonApi lessonApi;

    public LessonDataService(TXContext context) {
        super(context);
        this.lessonApi = new LessonApi(context);
    }

    public static final void dispatchPageResult(LessonDataService lessonDataService, TXApiResultModel result, Class<?> modelClass,
                                TXBaseDataService.TXDataServiceArrayPageListener callback, Object extra) {
        lessonDataService.processApiResult(result, (Class) modelClass, callback, extra);
    }

    /**
     * startTime and endTime are boxed Longs passed on as given, so a null value reaches LessonApi
     * rather than being rejected here.
     */
    public final TXResourceManager.Cancelable fetchLessons(Object tag, Long startTime, Long endTime, int page, int pageSize, final TXBaseDataService.TXDataServiceArrayPageListener<TXLessonModel> callback, final Object extra) {
        return this.lessonApi.fetchLessons(tag, startTime, endTime, page, pageSize, new ITXApiCallback() {
            @Override
            public final void onRequestCompleted(TXApiResultModel result, TXRequestParams params) {
                LessonDataService.dispatchPageResult(LessonDataService.this, result, TXLessonModel.class, callback, extra);
            }
        });
    }
}
