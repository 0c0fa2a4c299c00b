package com.baijiahulian.vellelor.constant;

/**
 * Page paths for user-behaviour analytics. Each value is "app" followed by hyphen-separated
 * section names. The recorded string is the value, not the field name, and several names do not
 * match their values: workRank is "app-work-incomeRank", workGroupBuying is "app-work-groupon",
 * workArticle is "app-work-wechatArticle", workHomework is "app-work-classHomework" and
 * workWechatManage is "app-work-wechatManager". messageHistory and messageSetting are chat pages
 * according to their comments, but their values have no "chat" segment. Changing a value changes
 * the path that gets recorded for that page, so events logged before and after the change no
 * longer share a path. These are compile-time String constants, so javac copies them into the
 * classes that use them. Code that reads them must be recompiled to pick up a new value.
 */
public final class TXAnalyticsConstKt {
    /**
     * 用户行为统计页面路径
     * <p>
     * app-消息-默认
     */
    public static final String message = "app-message";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-消息-消息公告
     */
    public static final String messageNotice = "app-message-notice";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-消息-通讯录
     */
    public static final String messageAddressBook = "app-message-addressBook";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-消息-聊天
     */
    public static final String messageChat = "app-message-chat";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-消息-聊天-历史记录
     */
    public static final String messageHistory = "app-message-history";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-消息-聊天-聊天设置
     */
    public static final String messageSetting = "app-message-setting";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-消息-搜索
     */
    public static final String messageSearch = "app-message-search";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-默认
     */
    public static final String work = "app-work";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-视频直播
     */
    public static final String workVzhibo = "app-work-vzhibo";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-待办事项
     */
    public static final String workBacklog = "app-work-backlog";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-更多
     */
    public static final String workMore = "app-work-more";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-视频互动
     */
    public static final String workM = "app-work-m";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-签到
     */
    public static final String workSignin = "app-work-signin";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-课程
     */
    public static final String workCourse = "app-work-course";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-课表
     */
    public static final String workTimeTable = "app-work-timeTable";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-老师
     */
    public static final String workTeacher = "app-work-teacher";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-班级
     */
    public static final String workClass = "app-work-class";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-公众号
     */
    public static final String workWechatManage = "app-work-wechatManager";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-我的
     */
    public static final String me = "app-me";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-调课
     */
    public static final String workAdjustLesson = "app-work-adjustLesson";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-切换校区
     */
    public static final String workChangeCampus = "app-work-changeCampus";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-教室
     */
    public static final String workClassroom = "app-work-classroom";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-活动
     */
    public static final String workActivity = "app-work-activity";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-排行
     */
    public static final String workRank = "app-work-incomeRank";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-财务
     */
    public static final String workFinance = "app-work-finance";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-线索
     */
    public static final String workClue = "app-work-clue";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-学员
     */
    public static final String workStudent = "app-work-student";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-报名
     */
    public static final String workSignup = "app-work-signup";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-团购
     */
    public static final String workGroupBuying = "app-work-groupon";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-学校信息
     */
    public static final String workSchoolMsg = "app-work-schoolMsg";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-点评
     */
    public static final String workComment = "app-work-comment";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-公众号文章
     */
    public static final String workArticle = "app-work-wechatArticle";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-快捷方式
     */
    public static final String workShortCut = "app-work-shortCut";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-快捷方式-添加学员
     */
    public static final String workShortCutAddStudent = "app-work-shortCut-addStudent";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-快捷方式-添加跟进
     */
    public static final String workShortCutAddRecords = "app-work-shortCut-addRecords";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-快捷方式-添加待办
     */
    public static final String workShortCutAddBacklog = "app-work-shortCut-addBacklog";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-快捷方式-扫一扫
     */
    public static final String workShortCutScan = "app-work-shortCut-scan";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-快捷方式-学校信息
     */
    public static final String workShortCutSchoolMsg = "app-work-shortCut-schoolMsg";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-工作-班级作业
     */
    public static final String workHomework = "app-work-classHomework";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-me-默认 首页
     */
    public static final String meHomepage = "app-me-homepage";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-me-扫一扫
     */
    public static final String meScan = "app-me-scan";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-me-二维码管理
     */
    public static final String meQRCode = "app-me-qrcode";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-me-refeed
     */
    public static final String meRefeed = "app-me-refeed";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-me-设置
     */
    public static final String meSetting = "app-me-setting";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-me-设置-退出登录
     */
    public static final String meSettingQuit = "app-me-setting-quit";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-me-帮助
     */
    public static final String meHelp = "app-me-help";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-me-400phone
     */
    public static final String me400Phone = "app-me-400phone";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-dashboard
     */
    public static final String dashboard = "app-dashboard";
    /**
     * 用户行为统计页面路径
     * <p>
     * app-login
     */
    public static final String login = "app-login";
}
