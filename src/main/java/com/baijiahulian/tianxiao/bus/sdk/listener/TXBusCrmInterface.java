/*
 * The CRM module implements this contract so other modules can open its lead, student, to-do,
 * follow-up and WeChat screens, place calls, and pick classes, students, fans or coworkers. Every
 * method takes a TXBusContext carrying the caller's Android Context, campus id and campus name.
 * Pickers and edit screens also take the calling Activity and a requestCode. All methods return
 * void, so their outcomes come back as activity results matched by that requestCode, as the
 * comment on openAddStudent states. isBindWechat is the only query here that answers through a
 * callback, IBindWechatCallback.
 */
package com.baijiahulian.tianxiao.bus.sdk.listener;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

/**
 * CRM模块对外接口
 */

public interface TXBusCrmInterface {

    // 打开线索列表
    void openConsultList(TXBusContext context, int type, long campusId, long orgId);

    // 打开学员主页
    void openStudentHome(TXBusContext context);

    // 打开招生学员主页
    void openRecruitStudentHome(TXBusContext context);

    // 打开线索主页
    void openConsultHome(TXBusContext context);

    // 打开线索详情
    void openConsultDetail(TXBusContext context, long consultId);

    // 打开微情报首页
    void openWeChatHelperHome(TXBusContext context);

    // 打开待办主页
    void openToDoHome(TXBusContext context);

    // 打开待办详情
    void openToDoDetail(TXBusContext context, long toDoId);

    // 打开添加待办页面
    void openAddToDo(TXBusContext context);

    // 添加学员首页，requestCode标识activityResult的requestCode
    void openAddStudent(Activity activity, TXBusContext context, int requestCode);

    // 打开学员详细页
    void openStudentDetail(TXBusContext context, long studentId);

    // 打开学员上课记录
    void openStudentClassList(TXBusContext context, long studentId);

    // 打开添加跟进记录页
    void openAddFollowUpRecord(TXBusContext context);

    /**
     * 从IM打开线索编辑页面
     */
    void openLeadEditForIM(Activity activity, TXBusContext context, String type,
                           String phone, int consultId,
                           long infoId, int infoType, String from, int requestCode);

    /**
     * 拨打电话
     *
     * @param activity 从哪个module的activity打电话
     * @param context
     * @param phone    拨打的号码
     * @param name     通话对象的名称
     */
    void callPhone(FragmentActivity activity, TXBusContext context, long user_id, long stu_id,
                   String phone, String name, String sesName);

    /**
     * 获取当前用户是否绑定了微信机构版
     */
    void isBindWechat(TXBusContext txBusContext, IBindWechatCallback callback);

    /**
     * Has two outcomes for isBindWechat. onSuccess carries the binding flag and the bound account
     * name, and onError carries a numeric code and a message.
     */
    interface IBindWechatCallback {
        /**
         * 获取校区是否绑定微信数据
         *
         * @param isRelatedToWx 是否已绑定了微信
         * @param wxName        如果当前校区绑定了微信机构版，则此为所绑定的微信公众号的名字
         */
        void onSuccess(boolean isRelatedToWx, String wxName);

        /**
         * The failure path. code is a long and message is text describing why the binding state
         * was not returned.
         */
        void onError(long code, String message);
    }


    /**
     * 选择班级课程
     */

    void selectClass(Activity activity, TXBusContext context, @Nullable String classIds, int requestCode);


    /**
     * 选择线索学员
     */
    void selectStudent(Activity activity, TXBusContext context, @Nullable String userIds, int requestCode);

    /**
     * 选择粉丝
     *
     * @param activity    调用的代码所在的activity
     * @param context     配置上下文
     * @param wechatUsers 粉丝id 逗号连接
     * @param requestCode 请求的code
     */
    void selectFans(Activity activity, TXBusContext context, @Nullable String wechatUsers, int requestCode);

    // 添加粉丝资料
    void addWechatMaterial(TXBusContext context, String fanId);

    // 跳转员工
    void selectWorkmateForLead(Activity activity, TXBusContext context, long leadId, int requestCode);

    // 跳转员工
    void selectWorkmateForStudent(Activity activity, TXBusContext context, int requestCode);

    // 微信-打开群发工作台
    void openBatchLeadList(TXBusContext context, String intentConsultId, String intentStudent);
}
