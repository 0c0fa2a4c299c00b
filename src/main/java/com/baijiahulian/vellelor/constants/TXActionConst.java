/*
 * Pairs action ids with the argument keys that travel with them. Each action string names a
 * destination, and the constants beside it are the keys read from that action's arguments. The ids
 * differ in form: a code-like string for scan login, short words such as backlog_info, and
 * action_to_ strings. They must therefore match exactly as strings. Several keys repeat across
 * actions, lessonId in five places, so a key alone does not tell which action it belongs to.
 */
package com.baijiahulian.vellelor.constants;

/**
 * 包含所有TXF中所有的actionId以及参数key值
 *
 */

public class TXActionConst {

    /**
     * 扫一扫登录
     * userId=xxx&token=xxx
     */
    public static final String ACTION_SCAN_CODE_LOGIN = "A1000001";

    /**
     * crm 待办详情
     * bid 待办 id
     */
    public static final String ACTION_TO_CRM_TODO_TASK = "backlog_info";
    /**
     * Key for the backlog id sent along with backlog_info.
     */
    public static final String ACTION_TO_CRM_TODO_TASK_PARAM_ID = "bid";

    /**
     * crm 添加跟进
     * key: cid
     */
    public static final String ACTION_TO_ADD_CONSULT = "add_consult";
    /**
     * Key for the id sent along with add_consult.
     */
    public static final String ACTION_TO_ADD_CONSULT_PARAM_ID = "cid";

    /**
     * crm 学员信息
     * key: sid
     */
    public static final String ACTION_TO_STUDENT_INFO = "student_info";
    /**
     * Key for the id sent along with student_info.
     */
    public static final String ACTION_TO_STUDENT_INFO_PARAM_ID = "sid";

    /**
     * Chat takes three keys: userId and userRole, plus userType, whose value is a TXUserType code
     * of 0, 1 or 2.
     */
    public static final String ACTION_TO_CHAT = "action_to_chat";
    public static final String ACTION_TO_CHAT_PARAM_USER_ID = "userId";
    public static final String ACTION_TO_CHAT_PARAM_USER_ROLE = "userRole";
    // @TXUserType.TYPE
    public static final String ACTION_TO_CHAT_PARAM_USER_TYPE = "userType";

    /**
     * crm clue detail
     */
    public static final String ACTION_TO_CRM_CLUE_DETAIL = "action_to_crm_clue_detail";
    /**
     * The clue id for the clue detail action travels under clue_id.
     */
    public static final String ACTION_TO_CRM_CLUE_DETAIL_PARAM_ID = "clue_id";

    /**
     * crm student detail
     */
    public static final String ACTION_TO_CRM_STUDENT_DETAIL = "action_to_crm_student_detail";
    /**
     * The student detail action uses student_id with an underscore, unlike the studentId key used
     * by other actions.
     */
    public static final String ACTION_TO_CRM_STUDENT_DETAIL_PARAM_ID = "student_id";

    /**
     * student homework detail
     * type  0:作业信息列表跳转详情
     *       1:作业点评、作业详情、作业提交情况跳转详情
     */
    public static final String ACTION_TO_ERP_STUDENT_HOMEWORK_DETAIL = "action_to_student_homework_detail";
    /**
     * The homework detail action takes its student homework id under this key and its entry source
     * under type.
     */
    public static final String ACTION_TO_ERP_STUDENT_HOMEWORK_DETAIL_PARAM_SHID = "studentHomeworkId";
    public static final String ACTION_TO_ERP_STUDENT_HOMEWORK_DETAIL_PARAM_TYPE = "type";

    /**
     * comment detail
     */
    public static final String ACTION_TO_ERP_COMMENT_DETAIL = "action_to_lesson_comment";
    /**
     * The comment detail action reads five keys: course id, lesson id, comment id, student user id
     * and student name.
     */
    public static final String ACTION_TO_ERP_COMMENT_DETAIL_PARAM_CID = "courseId";
    public static final String ACTION_TO_ERP_COMMENT_DETAIL_PARAM_LID = "lessonId";
    public static final String ACTION_TO_ERP_COMMENT_DETAIL_PARAM_COMMENT_ID = "commentId";
    public static final String ACTION_TO_ERP_COMMENT_DETAIL_PARAM_S_UID = "studentUserId";
    public static final String ACTION_TO_ERP_COMMENT_DETAIL_PARAM_S_NAME = "studentName";
    /**
     * Deprecated; the student is also carried by studentUserId and studentName, and this key
     * shares its string with the dial action's studentId.
     */
    @Deprecated
    public static final String ACTION_TO_ERP_COMMENT_DETAIL_PARAM_SID = "studentId";

    /**
     * lesson comment detail home
     */
    public static final String ACTION_TO_ERP_COMMENT_DETAIL_HOME = "action_to_lesson_comment_home";
    /**
     * The home variant uses the same lessonId and courseId strings as the comment detail action,
     * so one argument map carries both ids for either action.
     */
    public static final String ACTION_TO_ERP_COMMENT_DETAIL_HOME_LESSON_ID = "lessonId";
    public static final String ACTION_TO_ERP_COMMENT_DETAIL_HOME_COURSE_ID = "courseId";

    /**
     * lesson detail
     */
    public static final String ACTION_TO_LESSON_DETAIL = "action_to_lesson_detail";
    /**
     * Lesson detail and sign-in lesson detail both take only lessonId.
     */
    public static final String ACTION_TO_LESSON_DETAIL_LESSON_ID = "lessonId";

    /**
     * lesson sign in detail
     */
    public static final String ACTION_TO_SIGN_IN_LESSON_DETAIL = "action_to_sign_in_lesson_detail";
    public static final String ACTION_TO_SIGN_IN_LESSON_DETAIL_LESSON_ID = "lessonId";

    /**
     * audition lesson
     */
    public static final String ACTION_TO_ERP_AUDITION_LESSON_DETAIL = "action_to_audition_lesson";
    /**
     * The audition lesson action needs both a user id and a lesson id.
     */
    public static final String ACTION_TO_ERP_AUDITION_LESSON_DETAIL_USER_ID = "userId";
    public static final String ACTION_TO_ERP_AUDITION_LESSON_DETAIL_LESSON_ID = "lessonId";

    /**
     * third party dial
     */
    public static final String ACTION_TO_THIRD_DIAL = "action_to_third_dial";
    /**
     * The dial action reads three keys: users, consulterId and studentId.
     */
    public static final String ACTION_TO_THIRD_DIAL_PARAM_USERS = "users";
    public static final String ACTION_TO_THIRD_DIAL_PARAM_CONSULT_ID = "consulterId";
    public static final String ACTION_TO_THIRD_DIAL_PARAM_STUDENT_ID = "studentId";

    /**
     * crm clue list
     */
    public static final String ACTION_TO_CRM_CLUE_LIST = "action_to_crm_clue_list";
    public static final String ACTION_TO_CRM_CLUE_LIST_KEY = "key"; // search content
    public static final String ACTION_TO_CRM_CLUE_LIST_ORDER = "order"; // filter condition
    public static final String ACTION_TO_CRM_CLUE_LIST_TITLE = "title"; // table name
    public static final String ACTION_TO_CRM_CLUE_LIST_TABLE_ID = "tabId"; // table id
    /**
     * Any commonFilter value other than 1 is ignored, so only 1 selects the student manager
     * filter.
     */
    public static final String ACTION_TO_CRM_CLUE_LIST_COMMON_FILTER = "commonFilter"; // 1 for student manager filter, others will be ignored

    /**
     * 招生首页
     */
    public static final String ACTION_TO_ENROLLMENT_HOME = "action_to_enrollment_home";
}
