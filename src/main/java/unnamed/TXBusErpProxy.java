/*
 * Wraps another implementation of the same bus interface and forwards each call to it unchanged,
 * unless the wrapped instance is null. In that case every method logs a debug message through
 * isErpMissing and returns without doing anything, so callers can hold the proxy even when no
 * implementation was supplied. The wrapped reference is assigned only in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusErpInterface;
import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

import java.util.Map;

public class TXBusErpProxy implements TXBusErpInterface {
  /**
   * May be null; every forwarding method checks it through isErpMissing before use.
   */
  private TXBusErpInterface erpBusImpl;

  public TXBusErpProxy(TXBusErpInterface erpBusImpl) {
    this.erpBusImpl = erpBusImpl;
  }

  @Override
  public void openChooseReceivers(Activity activity, TXBusContext context, Map<Long, Map<String, Object>> receivers, Map<Long, Map<String, Object>> otherReceivers, int requestCode) {
    // Without an implementation nothing is opened, so nothing is started for requestCode and the
    // caller gets no result for it.
    if (isErpMissing()) {
      return;
    }
    // The receiver maps are passed on as the same references; the proxy neither copies nor checks
    // them.
    erpBusImpl.openChooseReceivers(activity, context, receivers, otherReceivers, requestCode);
  }

  @Override
  public void openCourseStudentDetail(Activity activity, TXBusContext context, long courseId, long studentId, int requestCode) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openCourseStudentDetail(activity, context, courseId, studentId, requestCode);
  }

  @Override
  public void openStudentEnrollChooseCourse(Activity activity, TXBusContext context, String name, String mobile, long studentId) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openStudentEnrollChooseCourse(activity, context, name, mobile, studentId);
  }

  @Override
  public void openCourseSettingHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openCourseSettingHome(context);
  }

  @Override
  public void openCourseScheduleHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openCourseScheduleHome(context);
  }

  @Override
  public void openCourseTableHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openCourseTableHome(context);
  }

  @Override
  public void openSignHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openSignHome(context);
  }

  @Override
  public void openEnrollHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openEnrollHome(context);
  }

  @Override
  public void openMoneyHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openMoneyHome(context);
  }

  @Override
  public void openClassroomHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openClassroomHome(context);
  }

  @Override
  public void openTeacherHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openTeacherHome(context);
  }

  @Override
  public void exportStudentSignRecord(TXBusContext context, long studentId, String name) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.exportStudentSignRecord(context, studentId, name);
  }

  @Override
  public void exportCourseSignRecord(TXBusContext context, long courseId, String name) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.exportCourseSignRecord(context, courseId, name);
  }

  @Override
  public void openStudentRechargeSetting(Activity activity, TXBusContext context, long studentId, String name, String avatarUrl, String mobile, int requestCode) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openStudentRechargeSetting(activity, context, studentId, name, avatarUrl, mobile, requestCode);
  }

  @Override
  public void openChargeSuccess(TXBusContext context, long orderId, String info) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openChargeSuccess(context, orderId,info);
  }

  @Override
  public void openCommentHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openCommentHome(context);
  }

  @Override
  public void openCommentDetail(Fragment fragment, TXBusContext context, long commentId, long lessonId, long studentId, long courseId, String title, int requestCode) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openCommentDetail(fragment, context, commentId, lessonId, studentId, courseId, title, requestCode);
  }

  @Override
  public void openCommentDetail(TXBusContext  context, long commentId, long lessonId, long studentId, long courseId,String title) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openCommentDetail(context, commentId, lessonId, studentId, courseId, title);
  }

  @Override
  public void openCommentEdit(Fragment fragment, TXBusContext context, long lessonId, long studentId, String title, int requestCode) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openCommentEdit(fragment, context, lessonId, studentId, title, requestCode);
  }

  @Override
  public void openRankingHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openRankingHome(context);
  }

  @Override
  public void openCampusRankingHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openCampusRankingHome(context);
  }

  @Override
  public void openEnrollOrderDetailForPOS(TXBusContext context, long orderId, int type, int status) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openEnrollOrderDetailForPOS(context, orderId, type, status);
  }

  @Override
  public void getCommentDraftList(TXBusContext context, ICommentDraftCallback callback) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.getCommentDraftList(context, callback);
  }

  @Override
  public void delCommentDraft(TXBusContext context, long lessonId, long studentId, ICommentDraftCallback callback) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.delCommentDraft(context,lessonId, studentId, callback);
  }

  @Override
  public void openClassZoomHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openClassZoomHome(context);
  }

  @Override
  public void openClassZoomStudentHomeworkDetail(TXBusContext context, long homeworkId,  int homeworkStatus) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openClassZoomStudentHomeworkDetail(context, homeworkId, homeworkStatus);
  }

  @Override
  public void openSignLesson(TXBusContext context, long lessonId, boolean signed) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openSignLesson(context, lessonId, signed);
  }

  @Override
  public void openLessonDetail(TXBusContext context, long lessonId) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openLessonDetail(context, lessonId);
  }

  @Override
  public void openLessonComment(TXBusContext context, long lessonId, long studentId) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openLessonComment(context, lessonId, studentId);
  }

  @Override
  public void openAuditionLessonTable(TXBusContext context, long studentId) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openAuditionLessonTable(context, studentId);
  }

  @Override
  public void openAuditionLessonDetail(TXBusContext context, long lessonId, long studentId) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openAuditionLessonDetail(context, lessonId, studentId);
  }

  @Override
  public void openMakeupHome(TXBusContext context) {
    if (isErpMissing()) {
      return;
    }
    erpBusImpl.openMakeupHome(context);
  }

  /**
   * Called at the start of every method, it logs each time it finds the field null, so an app with
   * no implementation logs once per attempted call.
   */
  private boolean isErpMissing() {
    if (erpBusImpl == null) {
      Log.d("TXBusErpProxy", "TXBusErpProxy erpBusImpl is null");
      return true;
    }
    return false;
  }
}
