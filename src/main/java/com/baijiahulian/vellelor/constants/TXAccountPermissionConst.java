/*
 * Lists numeric permission ids as long constants and gathers every one of them in the PERMISSION
 * LongDef. A long parameter or field annotated with PERMISSION is therefore lint-checked against
 * this set. Values such as 143, 221 or 317 are not powers of two, so they work as ids compared for
 * equality, not as bits to combine. Adding a permission takes two edits, the constant and its
 * entry in the LongDef list; otherwise annotated call sites passing the new id get flagged.
 */
package com.baijiahulian.vellelor.constants;

import android.support.annotation.LongDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定义账户权限常量
 *
 */

public class TXAccountPermissionConst {

    public static final long TX_PERMISSION_RANKING = 221L;//榜单

    /**
     * Viewing the timetable is id 128, while the range that timetable view covers is a separate
     * id, 253.
     */
    public static final long TX_PERMISSION_COURSE_TABLE = 128L;//可查看课表

    public static final long TX_PERMISSION_COMMENT = 143L;//可查看点评

    public static final long TX_PERMISSION_ORG_SERVICE_PHONE = 149L;//可查看机构客服电话

    public static final long TX_PERMISSION_QR_CODE_SCAN = 148L;//可使用扫描二维码

    public static final long TX_PERMISSION_WECHAT_MESSAGE = 154L;//可使用公众号消息

    public static final long TX_PERMISSION_WELIVE = 161L;//可使用视频直播

    /**
     * Student fee visibility is split into three neighbouring ids: 191 for transfer and refund
     * data, 192 for remaining fee and 193 for lesson fee amounts.
     */
    public static final long TX_PERMISSION_STUDENT_LESSON_FEE_VISIBLE = 193L; //可看是否课资金额

    public static final long TX_PERMISSION_STUDENT_REMAIN_FEE_VISIBLE = 192L; //可看剩余课资金额

    public static final long TX_PERMISSION_STUDENT_TRANS_QUIT_DATA_VISIBLE = 191L; //可看转入转出、退款的学员数据

    public static final long TX_PERMISSION_STUDENT_ACCOUNT = 194L; //登录学员端

    // 财务
    public static final long TX_PERMISSION_TODO = 134L;//待办事项
    /**
     * Finance ids are spread out, 102 for fee management, 292 for charge and refund and 276 for an
     * unlimited lock period, so they cannot be tested as a numeric range.
     */
    public static final long TX_PERMISSION_MONEY_MANAGER = 102L;//机构财务-管理费用
    public static final long TX_PERMISSION_CASH_CHARGE = 292L;//机构账户-充值、退款功能
    public static final long TX_PERMISSION_FINANCE_LOCK_UNLIMITED = 276L;//机构账户-财务锁账权限时间无限制
    //CRM
    public static final long TX_PERMISSION_CLUE_MANAGER = 4L;//线索-全部
    /**
     * 104 and 105 sit between the clue ids 4, 107, 108 and 110, but they concern follow-up records
     * and visitor notices rather than clues.
     */
    public static final long TX_PERMISSION_CONSULT_VIEW_ALL_RECORD = 104L;//所有老师可以看到跟进来访
    public static final long TX_PERMISSION_CONSULT_RECEIVE_VISITOR = 105L;//我的来访待处理通知

    public static final long TX_PERMISSION_CLUE_DELETE = 107L;//线索-删除权限
    public static final long TX_PERMISSION_CLUE_DISTRIBUTE = 108L; //线索-分配权限
    public static final long TX_PERMISSION_CLUE_ACTIVATE = 110L; //线索-激活权限

    public static final long TX_PERMISSION_COURSE_TABLE_RANGE = 253L;//课表可查看范围

    /**
     * Clue add, edit, source change, note and phone visibility run consecutively from 240 to 244.
     */
    public static final long TX_PERMISSION_CLUE_ADD = 240L; //线索添加
    public static final long TX_PERMISSION_CLUE_EDIT = 241L; //线索编辑
    public static final long TX_PERMISSION_CLUE_EDIT_SOURCE = 242L; //线索修改渠道
    public static final long TX_PERMISSION_CLUE_NOTE = 243L; //线索编辑备注
    public static final long TX_PERMISSION_CLUE_PHONE_VISIBLE = 244L; //线索可看电话权限

    /**
     * A lowercase l suffix, as in 5l or 113l, is the same long literal as 5L; this file uses both
     * forms.
     */
    public static final long TX_PERMISSION_STUDENT_MANAGER = 5l;//学员管理
    public static final long TX_PERMISSION_STUDENT_DELETE = 113l;//学员删除
    /**
     * Student add, edit, note and phone visibility run from 245 to 248, while delete is 113 and
     * transfer is 266.
     */
    public static final long TX_PERMISSION_STUDENT_ADD = 245L; //学员添加
    public static final long TX_PERMISSION_STUDENT_EDIT = 246L; //学员编辑
    public static final long TX_PERMISSION_STUDENT_NOTE = 247L; //学员备注
    public static final long TX_PERMISSION_STUDENT_PHONE_VISIBLE = 248L; //学员可看电话权限

    public static final long TX_PERMISSION_STUDENT_TRANSFER = 266L;//学员转让

    /**
     * Managing all courses and timetables is 252, separate from the course operation id 116 and
     * the scheduling id 120.
     */
    public static final long TX_PERMISSION_CLASS_ALL = 252L; //可管理所有课程及课表

    public static final long TX_PERMISSION_SIGN_UP = 125l;

    public static final long TX_PERMISSION_CLASSROOM_MANAGER = 118l; //教室管理

    public static final long TX_PERMISSION_COURSE_OPERATE = 116l; //课程操作权限

    public static final long TX_PERMISSION_COURSE_SCHEDULE = 120l; //排课权限

    public static final long TX_PERMISSION_TEACHER_MANAGER = 117l; //师资管理

    public static final long TX_PERMISSION_ENROLL = 122l; //录单权限

    /**
     * Editing the price while entering an order is 293, a separate id from order entry itself at
     * 122.
     */
    public static final long TX_PERMISSION_ENROLL_EDIT_PRICE = 293L; //录单修改价格权限

    public static final long TX_PERMISSION_ORG_CARD = 263l; //机构名片权限

    public static final long TX_PERMISSION_CAMPUS_RANKING = 273l; //校区排行权限

    public static final long TX_PERMISSION_CAMPUS_LOGO = 264l; //账户校区logo权限

    public static final long TX_PERMISSION_AUDITION_ARRANGE = 313L; //可管理试听课安排

    public static final long TX_PERMISSION_WELIVE_CATEGORY = 272l; //视频直播分类

    public static final long TX_PERMISSION_WRITE_COMMENT = 249L; //可填写点评

    /**
     * Video live has several independent ids: 161 for use, 229 for the other live and recorded
     * video, 257 for seeing all data and 272 for categories.
     */
    public static final long TX_PERMISSION_WELIVE_DATA_SCOPE_ALL = 257L; //视频直播数据-全部可见

    public static final long TX_PERMISSION_WELIVE_OTHERS = 229L; //可使用视频互动的其他-视频直播、录播视频

    /**
     * The two WeChat bulk-message targets are 225 for students and 226 for fans, apart from the
     * general WeChat message id 154.
     */
    public static final long TX_PERMISSION_WECHAT_MESSAGE_STUDENT = 225L; //群发微信消息-可发送学员

    public static final long TX_PERMISSION_WECHAT_MESSAGE_FANS = 226L; //群发微信消息-可发送粉丝

    public static final long TX_PERMISSION_GROUPON = 317L; //团购

    /**
     * The listed order differs from the declaration order above. Any constant missing from this
     * list is flagged by lint where a PERMISSION value is expected.
     */
    @LongDef({TX_PERMISSION_RANKING, TX_PERMISSION_COURSE_TABLE, TX_PERMISSION_COMMENT, TX_PERMISSION_ORG_SERVICE_PHONE, TX_PERMISSION_QR_CODE_SCAN, TX_PERMISSION_WECHAT_MESSAGE, TX_PERMISSION_WELIVE,
            TX_PERMISSION_STUDENT_LESSON_FEE_VISIBLE, TX_PERMISSION_STUDENT_REMAIN_FEE_VISIBLE, TX_PERMISSION_STUDENT_TRANS_QUIT_DATA_VISIBLE, TX_PERMISSION_STUDENT_ACCOUNT, TX_PERMISSION_TODO, TX_PERMISSION_MONEY_MANAGER,
            TX_PERMISSION_CASH_CHARGE, TX_PERMISSION_FINANCE_LOCK_UNLIMITED,
            TX_PERMISSION_CLUE_MANAGER, TX_PERMISSION_CONSULT_VIEW_ALL_RECORD, TX_PERMISSION_CONSULT_RECEIVE_VISITOR, TX_PERMISSION_CLASS_ALL, TX_PERMISSION_COURSE_TABLE_RANGE,
            TX_PERMISSION_CLUE_ADD, TX_PERMISSION_CLUE_EDIT, TX_PERMISSION_CLUE_EDIT_SOURCE, TX_PERMISSION_CLUE_NOTE, TX_PERMISSION_CLUE_PHONE_VISIBLE,
            TX_PERMISSION_STUDENT_MANAGER, TX_PERMISSION_STUDENT_ADD, TX_PERMISSION_STUDENT_EDIT, TX_PERMISSION_STUDENT_NOTE, TX_PERMISSION_STUDENT_PHONE_VISIBLE,
            TX_PERMISSION_SIGN_UP, TX_PERMISSION_CLASSROOM_MANAGER, TX_PERMISSION_COURSE_OPERATE, TX_PERMISSION_COURSE_SCHEDULE, TX_PERMISSION_TEACHER_MANAGER, TX_PERMISSION_ENROLL, TX_PERMISSION_ENROLL_EDIT_PRICE,
            TX_PERMISSION_ORG_CARD, TX_PERMISSION_CAMPUS_RANKING, TX_PERMISSION_CAMPUS_LOGO, TX_PERMISSION_AUDITION_ARRANGE, TX_PERMISSION_WRITE_COMMENT, TX_PERMISSION_WELIVE_DATA_SCOPE_ALL,
            TX_PERMISSION_WELIVE_CATEGORY, TX_PERMISSION_CLUE_ACTIVATE, TX_PERMISSION_CLUE_DELETE, TX_PERMISSION_CLUE_DISTRIBUTE, TX_PERMISSION_STUDENT_DELETE, TX_PERMISSION_STUDENT_TRANSFER, TX_PERMISSION_WELIVE_OTHERS, TX_PERMISSION_WECHAT_MESSAGE_STUDENT, TX_PERMISSION_WECHAT_MESSAGE_FANS, TX_PERMISSION_GROUPON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PERMISSION {

    }
}
