/*
 * Collects int and string code groups, from course and comment types through student duplicate
 * checks to charge types and units, each group paired with an @IntDef or @StringDef annotation
 * that lint uses to check annotated parameters and fields. None of these annotations is kept at
 * runtime, so a wrong int goes unnoticed once the code is built. Several groups add -1 or -2 as an
 * all or not-chosen value beside their real codes, and whether that value is inside the
 * annotation's list differs from group to group.
 */
package com.baijiahulian.vellelor.constants;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXConst {

    /**
     * Inside TXConst, and wherever TXConst.Boolean is imported, the simple name Boolean refers to
     * this annotation, so the wrapper class must be written as java.lang.Boolean there.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BOOLEAN_FALSE, BOOLEAN_TRUE})
    public @interface Boolean {
    }

    public static final int BOOLEAN_FALSE = 0;
    public static final int BOOLEAN_TRUE = 1;

    //课程类型
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({COURSE_TYPE_1V1, COURSE_TYPE_CLASS})
    public @interface CourseType {
    }

    public static final int COURSE_TYPE_NULL = -1;      //全部
    public static final int COURSE_TYPE_CLASS = 1;    //班课
    public static final int COURSE_TYPE_1V1 = 2;      //一对一

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({COMMENT_SOURCE_TEACHER, COMMENT_SOURCE_STUDENT, COMMENT_SOURCE_ALL})
    public @interface CommentSource {

    }

    public static final int COMMENT_SOURCE_ALL = -1;
    public static final int COMMENT_SOURCE_TEACHER = 0; //老师端
    public static final int COMMENT_SOURCE_STUDENT = 2; //学生端

    /**
     * 课程列表－授课方式
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TEACH_TYPE_TEACHER, TEACH_TYPE_TUTOR})
    public @interface TeachType {
    }

    public static final int TEACH_TYPE_TEACHER = 0;  //授课老师
    public static final int TEACH_TYPE_TUTOR = 1;    //辅导老师

    /**
     * 排课状态
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CLASS_ARRANGE_STATUS_ALL, CLASS_ARRANGE_STATUS_NOT_SCHEDULE, CLASS_ARRANGE_STATUS_SCHEDULED})
    public @interface ClassArrangeStatus {
    }

    public static final int CLASS_ARRANGE_STATUS_ALL = -1;
    public static final int CLASS_ARRANGE_STATUS_NOT_SCHEDULE = 0;       //未排课
    public static final int CLASS_ARRANGE_STATUS_SCHEDULED = 1;          //已排课

    /**
     * 上课状态
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CLASS_STATUS_ALL, CLASS_STATUS_ING, CLASS_STATUS_FINISH})
    public @interface ClassFinishStatus {
    }

    public static final int CLASS_STATUS_ALL = -1;
    public static final int CLASS_STATUS_ING = 0;       //进行中
    public static final int CLASS_STATUS_FINISH = 1;   //已结束

    /**
     * 展示顺序
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ORDER_BY_ASC, ORDER_BY_DESC})
    public @interface OrderType {
    }

    /**
     * Neither order is 0, so an int field left at its default matches no order.
     */
    public static final int ORDER_BY_ASC = 1;
    public static final int ORDER_BY_DESC = 2;

    /**
     * 搜索条
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({REPO_FILTER_TYPE_BY_NAME, REPO_FILTER_TYPE_BY_TIME})
    public @interface RepoFilterType {
    }

    public static final String REPO_FILTER_TYPE_BY_NAME = "name";
    public static final String REPO_FILTER_TYPE_BY_TIME = "updateTime";

    /**
     * 学生列表 - 学员类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STUDENT_TYPE_LEAD, STUDENT_TYPE_STUDENT})
    public @interface StudentType {
    }

    public static final int STUDENT_TYPE_LEAD = 0;//线索
    public static final int STUDENT_TYPE_STUDENT = 1;//学员

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STUDENT_DUPLICATE_TYPE_NO_EXIST, STUDENT_DUPLICATE_TYPE_SAME_MOBILE, STUDENT_DUPLICATE_TYPE_SAME_MOBILE_IN_GROUPS, STUDENT_DUPLICATE_TYPE_SAME_MOBILE_LEAD, STUDENT_DUPLICATE_TYPE_SAME_MOBILE_NAME, STUDENT_DUPLICATE_TYPE_SAME_MOBILE_NAME_IN_GROUPS, STUDENT_DUPLICATE_TYPE_SAME_MOBILE_NAME_LEAD})
    public @interface StudentDuplicateType {
    }

    /**
     * Codes run from 0 to 6 without gaps; only 0 reports no match, and every other code names the
     * kind of existing match.
     */
    public static final int STUDENT_DUPLICATE_TYPE_NO_EXIST = 0;//不存在
    //存在占用
    public static final int STUDENT_DUPLICATE_TYPE_SAME_MOBILE = 1;//已存在相同手机号的线索
    public static final int STUDENT_DUPLICATE_TYPE_SAME_MOBILE_NAME = 2;//已存在相同手机号的学员
    //存在在开班排课，或者学习中
    public static final int STUDENT_DUPLICATE_TYPE_SAME_MOBILE_IN_GROUPS = 3;//已存在相同手机号的学员的班
    public static final int STUDENT_DUPLICATE_TYPE_SAME_MOBILE_NAME_IN_GROUPS = 4;//已存在相同手机号和姓名的学员的班
    public static final int STUDENT_DUPLICATE_TYPE_SAME_MOBILE_LEAD = 5;//已存在相同手机号的线索
    public static final int STUDENT_DUPLICATE_TYPE_SAME_MOBILE_NAME_LEAD = 6;//已存在相同手机号和姓名的线索

    /**
     * 消息通知 - 保存的对应业务值
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NOTICE_BIZ_TYPE_STUDENT_SUBMIT_HOMEWORK})
    public @interface NoticeBizType {
    }

    public static final int NOTICE_BIZ_TYPE_STUDENT_SUBMIT_HOMEWORK = 14;//学生提交作业

    /**
     * 收费方式
     */
    @IntDef({CHARGE_TYPE_NOT_SET, CHARGE_TYPE_TERM, CHARGE_TYPE_HOUR})
    public @interface ChargeType {
    }

    public static final int CHARGE_TYPE_NULL = -2;    //未选择
    public static final int CHARGE_TYPE_NOT_SET = -1;           //不设置
    public static final int CHARGE_TYPE_TERM = 1;               //按学期收取
    public static final int CHARGE_TYPE_HOUR = 2;               //按课次收取

    //计费单位
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CHARGE_UNIT_FREQUENCY, CHARGE_UNIT_HOUR, CHARGE_UNIT_HALF_HOUR, CHARGE_UNIT_MINUTE})
    public @interface ChargeUnit {
    }

    public static final int CHARGE_UNIT_NULL = -1;    //未选择
    public static final int CHARGE_UNIT_FREQUENCY = 1;          //次
    public static final int CHARGE_UNIT_HOUR = 2;               //小时
    public static final int CHARGE_UNIT_HALF_HOUR = 3;          //半小时
    public static final int CHARGE_UNIT_MINUTE = 4;             //分钟

}
