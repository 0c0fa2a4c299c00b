/*
 * The ERP module implements this contract for scheduling, attendance sign-in, lesson comments,
 * rankings, enrolment, payment and classroom screens. Most methods only open a screen for the
 * campus in the TXBusContext. Those that also take an Activity or Fragment and a requestCode open
 * a screen whose outcome returns to that caller under that code. Comment drafts are read and
 * deleted through ICommentDraftCallback. The two attendance exports take an org id and an
 * authorization string in addition to the context.
 */
package com.baijiahulian.tianxiao.bus.sdk.listener;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

import java.util.Map;

/**
 * Every method returns void. Apart from the draft callback, nothing here hands data back directly.
 */
public interface TXBusErpInterface {

    // 打开课程表设置
    void openCourseSettingHome(TXBusContext context);

    // 打开课表首页
    void openCourseTableHome(TXBusContext context);

    // 打开日程首页
    void openCourseScheduleHome(TXBusContext context);

    // 打开签到首页
    void openSignHome(TXBusContext context);

    // 打开签到课节详情
    void openSignLesson(TXBusContext context, long sessionId, boolean canOperate);

    // 打开点评编辑
    void openCommentEdit(Fragment fragment, TXBusContext context, long itemId, long studentId, String date, int type);

    /**
     * Opens the comment home for the campus in the context. Unlike the detail and edit entries, it
     * needs no item or student ids.
     */
    void openCommentHome(TXBusContext context);

    // 打开详情
    void openCommentDetail(Fragment fragment, TXBusContext context, long id, long studentId, long teacherId, long courseId, String date, int code);

    /**
     * An overload of openCommentDetail with the same ids and date but no Fragment or request code,
     * so no result is tied to a Fragment.
     */
    void openCommentDetail(TXBusContext context, long id, long studentId, long teacherId, long courseId, String date);

    // 获取课节评价草稿
    void getCommentDraftList(TXBusContext context, ICommentDraftCallback callback);

    // 删除课节评价草稿
    void delCommentDraft(TXBusContext context, long sessionId, long studentId, ICommentDraftCallback callback);

    // 选择接收人
    void openChooseReceivers(Activity activity, TXBusContext context, Map<Long, Map<String, Object>> map, Map<Long, Map<String, Object>> map1, int requestCode);

    // 打开课节点评
    void openLessonComment(TXBusContext context, long sessionId, long teacherId);

    // 打开排行榜首页
    void openRankingHome(TXBusContext context);

    // 补课课程表
    void openMakeupHome(TXBusContext context);

    // 打开收银台
    void openMoneyHome(TXBusContext context);

    // 打开课节详情
    void openLessonDetail(TXBusContext context, long lessonId);

    // 打开老师首页
    void openTeacherHome(TXBusContext context);

    // 打开报名入班界面
    void openStudentEnrollChooseCourse(Activity activity, TXBusContext context, String name, String phone, long campusId);

    /**
     * 打开课程添加学员页面
     *
     * @param activity     打开页面的activity
     * @param context      id和模块名
     * @param campusId     校区id
     * @param courseId     课程id
     * @param requestCode  请求的code
     */
    void openCourseStudentDetail(Activity activity, TXBusContext context, long campusId, long courseId, int requestCode);

    /**
     * 打开课程表
     *
     * @param context
     * @param schoolTime
     */
    void openAuditionLessonTable(TXBusContext context, long schoolTime);

    /**
     * 打开课节详情
     *
     * @param context
     * @param sessionId
     * @param schoolTime
     */
    void openAuditionLessonDetail(TXBusContext context, long sessionId, long schoolTime);

    // 打开班级上课
    void openClassZoomHome(TXBusContext context);

    // 点评作业列表
    void openClassZoomStudentHomeworkDetail(TXBusContext context, long sessionId, int type);

    /**
     * 打开校区排行榜
     *
     * @param context
     */
    void openCampusRankingHome(TXBusContext context);

    /**
     * 下载考勤表
     */
    public void exportCourseSignRecord(TXBusContext context, long orgId, String authorization);


    /**
     * 下载考勤表
     */
    public void exportStudentSignRecord(TXBusContext context, long orgId, String authorization);

    /**
     * 打开教室首页
     *
     * @param context
     */
    public void openClassroomHome(TXBusContext context);


    /**
     * 打开充值续费
     */
    void openStudentRechargeSetting(Activity activity, TXBusContext context, long studentId, String name, String phone, String eid, int requestCode);


    /**
     * 缴费成功页面
     */
    void openChargeSuccess(TXBusContext context, long order_id, String corId);


    /**
     * POS端进入缴费详情
     *
     * @param context
     */
    void openEnrollOrderDetailForPOS(TXBusContext context, long order_id, int payDate, int payStatus);


    // 报名管理
    void openEnrollHome(TXBusContext txBusContext);

    /**
     * getCommentDraftList and delCommentDraft share this callback. Both therefore report only a
     * success flag and a message string, and the list call gets no typed draft data through this
     * interface.
     */
    interface ICommentDraftCallback {
        /**
         * success tells whether the draft request worked. message is the implementation's
         * accompanying text.
         */
        void onDataBack(boolean success, String message);
    }
}
