/*
 * Holds int code groups for roles, message, user, upload-file, course and card types, each with a
 * source-retained annotation for lint, and enums that tie each constant to a string or int code.
 * Every int-coded enum except OriginType names its codes with Gson's @SerializedName, so JSON
 * carries the code as a string such as "1", while a static valueOf(int) or getByType maps a raw
 * int back to a constant. The string-coded enums map back through a switch on the exact lower-case
 * code. Each lookup treats unknown codes its own way, returning a default constant or null, so
 * check the one in use.
 */
package com.baijiahulian.vellelor.constants;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXModelConst {

    public static class TXUserRole {

        /**
         * The role codes are scattered rather than sequential, so a role can only be tested by
         * comparing with a listed constant, not by a numeric range.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({ROLE_WORKER, ROLE_MANAGER, ROLE_BRANCH_PRINCIPAL, ROLE_GENERAL_PRINCIPAL, ROLE_STUDENT, ROLE_EXPERIENCE, ROLE_SYSTEM, ROLE_TRAIL, ROLE_CONSULTER})
        public @interface ROLE {
        }

        public static final int ROLE_WORKER            = 0x4;//员工
        public static final int ROLE_MANAGER           = 0x3;//管理员
        public static final int ROLE_BRANCH_PRINCIPAL  = 0x2;//分校负责人
        public static final int ROLE_GENERAL_PRINCIPAL = 0x1;//总校负责人
        public static final int ROLE_STUDENT           = 0x67;//学生
        public static final int ROLE_EXPERIENCE        = 0x8;//体验账户
        public static final int ROLE_SYSTEM            = 0x2710;//系统
        public static final int ROLE_TRAIL             = 0x66;//试听学员
        public static final int ROLE_CONSULTER         = 0x65;//咨询者
    }

    /**
     * Each constant carries the lower-case code used by getRole; INSTITUTION's code is
     * "organization", not its own name.
     */
    public enum UserRole {
        TEACHER("teacher"), //老师
        STUDENT("student"), //学生
        INSTITUTION("organization"), //机构用户{管理员、负责人、员工}
        KEFU("kefu"), //客服，客服可以设置为同意院校的或所有学员
        SYS("sys"),
        ADMIN("admin"),
        SHEQU("shequ"),
        ANONYMOUS("anonymous");

        private String role;

        UserRole(String role) {
            this.role = role;
        }

        public String getRole() {
            return this.role;
        }

        /**
         * Matches the code exactly and case-sensitively and returns STUDENT for anything unlisted,
         * so "Teacher" gives STUDENT; a null argument throws NullPointerException from the string
         * switch. It overloads the instance getter of the same name.
         */
        public static UserRole getRole(String role) {
            switch (role) {
                case "teacher":
                    return UserRole.TEACHER;
                case "student":
                    return UserRole.STUDENT;
                case "organization":
                    return UserRole.INSTITUTION;
                case "kefu":
                    return UserRole.KEFU;
                case "sys":
                    return UserRole.SYS;
                case "admin":
                    return UserRole.ADMIN;
                case "shequ":
                    return UserRole.SHEQU;
                case "anonymous":
                    return UserRole.ANONYMOUS;
            }
            return UserRole.STUDENT;
        }
    }

    public enum ShareType {

        SMS("sms"),            //短信分享
        SINA_WEIBO("weibo"),   //新浪微博分享
        WECHAT("wechat"),      //微信分享
        WECHAT_CIRCLE("wechat_circle"), //微信朋友圈
        QQ("qq"),              //QQ分享
        QQ_ZONE("qq_zone"),    //QQ空间分享
        IM("im"),              //IM分享
        NORMAL("all");         //全部分享

        private String type;

        ShareType(String type) {
            this.type = type;
        }

        public String getType() {
            return this.type;
        }

        /**
         * Unknown codes fall back to NORMAL, the same result as "all", so "email" and "all" cannot
         * be told apart afterwards; null throws NullPointerException.
         */
        public static ShareType getType(String type) {
            switch (type) {
                case "sms":
                    return SMS;
                case "weibo":
                    return SINA_WEIBO;
                case "wechat":
                    return WECHAT;
                case "wechat_circle":
                    return WECHAT_CIRCLE;
                case "qq":
                    return QQ;
                case "qq_zone":
                    return QQ_ZONE;
                case "im":
                    return IM;
                case "all":
                    return NORMAL;
            }
            return NORMAL;
        }
    }

    /**
     * Gson reads the JSON strings "0" and "1" into these constants; any other string becomes null
     * on that path, since Gson never calls valueOf(int).
     */
    public enum BoolType {
        @SerializedName("0") FALSE(0),
        @SerializedName("1") TRUE(1);

        private int value;

        public int getValue() {
            return value;
        }

        BoolType(int value) {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String), which looks up by constant name such as "TRUE",
         * not by code. Any int other than 0 or 1 gives FALSE, e.g. 2 gives FALSE.
         */
        public static BoolType valueOf(int i) {
            switch (i) {
                case 0:
                    return FALSE;
                case 1:
                    return TRUE;
            }
            return FALSE;
        }
    }

    public enum Gender {
        @SerializedName("0") FEMALE(0),
        @SerializedName("1") MALE(1),
        @SerializedName("2") UNKNOWN(2);

        private int value;

        public int getValue() {
            return value;
        }

        Gender(int value) {
            this.value = value;
        }

        /**
         * Unknown ints also give UNKNOWN, e.g. 7 gives UNKNOWN, the same as code 2.
         */
        public static Gender valueOf(int i) {
            switch (i) {
                case 0:
                    return FEMALE;
                case 1:
                    return MALE;
                case 2:
                    return UNKNOWN;
            }
            return UNKNOWN;
        }
    }

    public enum MobileType {
        @SerializedName("0") OTHER(0),          //非三方电话或400电话
        @SerializedName("1") THREE_CALL(1),               //三方电话通话
        @SerializedName("2") PHONE_400(2);               //400电话通话

        private int value;

        public int getValue() {
            return value;
        }

        MobileType(int value) {
            this.value = value;
        }

        /**
         * Unlisted ints, e.g. 3, give OTHER, the same result as code 0.
         */
        public static MobileType valueOf(int i) {
            switch (i) {
                case 0:
                    return OTHER;
                case 1:
                    return THREE_CALL;
                case 2:
                    return PHONE_400;
            }
            return OTHER;
        }
    }

    /**
     * Declared in the order YES, NO, NULL, so ordinal() differs from the code: YES has ordinal 0
     * but value 1; compare and store by getValue(), not ordinal().
     */
    public enum CommitConfirm {
        @SerializedName("1") YES(1),
        @SerializedName("0") NO(0),
        @SerializedName("-1") NULL(-1);

        private int value;

        public int getValue() {
            return value;
        }

        CommitConfirm(int value) {
            this.value = value;
        }

        /**
         * -1 has no case of its own and reaches NULL through the fallback, as does any other
         * unlisted int such as 2.
         */
        public static CommitConfirm valueOf(int i) {
            switch (i) {
                case 1:
                    return YES;
                case 0:
                    return NO;
            }
            return NULL;
        }
    }

    public enum OriginType {
        GENSHUIXUE(0);

        private int type;

        public int getType() {
            return type;
        }

        OriginType(int type) {
            this.type = type;
        }

        /**
         * Scans values() in order and returns the first constant whose code matches; any int other
         * than 0 returns null, so callers must check for null.
         */
        public static OriginType getByType(int type) {
            for (OriginType originType : OriginType.values()) {
                if (originType.getType() == type) {
                    return originType;
                }
            }
            return null;
        }
    }


    /**
     * Codes match TXConst's CHARGE_TYPE_* ints, so those ints convert through valueOf(int), e.g.
     * TXConst.CHARGE_TYPE_HOUR, which is 2, gives CLASS_HOUR.
     */
    public enum ChargeType {
        @SerializedName("1") TERM(1),               //按学期收取
        @SerializedName("2") CLASS_HOUR(2),               //按课次收取
        @SerializedName("-1") NOT_SET(-1),          //不设置
        @SerializedName("-2") NULL(-2);

        private int value;

        public int getValue() {
            return value;
        }

        ChargeType(int value) {
            this.value = value;
        }

        /**
         * -2 has no case and reaches NULL through the fallback, as does any unlisted int such as
         * 3.
         */
        public static ChargeType valueOf(int i) {
            switch (i) {
                case 1:
                    return TERM;
                case 2:
                    return CLASS_HOUR;
                case -1:
                    return NOT_SET;
            }
            return NULL;
        }
    }

    /**
     * Uses the same four codes as ChargeType, so a raw int alone does not tell the two apart; the
     * enum type chosen decides the meaning.
     */
    public enum ChargeMode {
        @SerializedName("1") COUNT(1),               //按次收取
        @SerializedName("2") DURATION(2),               //按时长收取
        @SerializedName("-1") NOT_SET(-1),          //不设置
        @SerializedName("-2") NULL(-2);

        private int value;

        public int getValue() {
            return value;
        }

        ChargeMode(int value) {
            this.value = value;
        }

        /**
         * Unlisted ints, e.g. 0, give NULL, just as -2 does.
         */
        public static ChargeMode valueOf(int i) {
            switch (i) {
                case 1:
                    return COUNT;
                case 2:
                    return DURATION;
                case -1:
                    return NOT_SET;
            }
            return NULL;
        }
    }

    public enum ChargeUnit {
        @SerializedName("1") FREQUENCY(1),          //次
        @SerializedName("2") HOUR(2),               //小时
        @SerializedName("3") HALF_HOUR(3),          //半小时
        @SerializedName("4") MINUTE(4),             //分钟
        @SerializedName("-1") NULL(-1);

        private int value;

        public int getValue() {
            return value;
        }

        ChargeUnit(int value) {
            this.value = value;
        }

        /**
         * Codes 1 to 4 map to their units; -1 has no case and, like any other unlisted int such as
         * 0, returns NULL.
         */
        public static ChargeUnit valueOf(int i) {
            switch (i) {
                case 1:
                    return FREQUENCY;
                case 2:
                    return HOUR;
                case 3:
                    return HALF_HOUR;
                case 4:
                    return MINUTE;
            }
            return NULL;
        }
    }

    public enum ImageUploadProgress {
        @SerializedName("1") UPLOADING(1),          //正在上传
        @SerializedName("2") FINISHED(2),           //上传完成
        @SerializedName("3") FAIL(3);               //上传失败

        private int value;

        public int getValue() {
            return value;
        }

        ImageUploadProgress(int value) {
            this.value = value;
        }

        /**
         * Unlisted ints fall back to UPLOADING, e.g. 0 gives UPLOADING, so a bad code reads as
         * still in progress rather than failed.
         */
        public static ImageUploadProgress valueOf(int i) {
            switch (i) {
                case 1:
                    return UPLOADING;
                case 2:
                    return FINISHED;
                case 3:
                    return FAIL;
            }
            return UPLOADING;
        }
    }

    public static class TXMessageType {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({TYPE_TXT,
                TYPE_IMG,
                TYPE_AUDIO,
                TYPE_CARD,
                TYPE_HINT,
                TYPE_NOTIFICATION})
        public @interface TYPE {
        }

        /**
         * Codes 3 and 4 are not defined, so a range check from TYPE_TXT to TYPE_HINT would also
         * admit codes with no type.
         */
        public static final int TYPE_TXT          = 0;
        public static final int TYPE_IMG          = 1;
        public static final int TYPE_AUDIO        = 2;
        public static final int TYPE_CARD         = 5;
        public static final int TYPE_HINT         = 6;
        public static final int TYPE_NOTIFICATION = 100;//滚动消息通知
    }

    public static class TXUserType {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({TYPE_CONSULTER, TYPE_ORG})
        public @interface TYPE {
        }

        /**
         * Neither type is 0, so an int field never set matches no user type.
         */
        public static final int TYPE_CONSULTER = 0x1;
        public static final int TYPE_ORG       = 0x2;
    }

    public static class TXUploadFileType {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({IMAGE, AUDIO, VIDEO, EXCEL, ZIP, UNKNOW})
        public @interface TYPE {
        }

        /**
         * Codes start at 2 and UNKNOW, -0x1, is inside the annotation's list, so lint accepts it
         * as a valid upload type.
         */
        public static final int IMAGE  = 0x2;
        public static final int AUDIO  = 0x3;
        public static final int VIDEO  = 0x4;
        public static final int EXCEL  = 0x5;
        public static final int ZIP    = 0x6;
        public static final int UNKNOW = -0x1;
    }

    public static class TXCourseFinishStatus {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({IN_CLASS, FINISH_CLASS, ALL})
        public @interface STATUS {
        }

        /**
         * Same numbers as TXConst's CLASS_STATUS_ALL, CLASS_STATUS_ING and CLASS_STATUS_FINISH, so
         * the two sets hold equal ints.
         */
        public static final int IN_CLASS = 0; //进行中
        public static final int FINISH_CLASS = 1; //已结束
        public static final int ALL = -1; //全部
    }

    public static class TXCourseFullStatus {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({NO_FULL, FULL})
        public @interface STATUS {
        }

        /**
         * 0 is NO_FULL, so an unset int field reads as not full.
         */
        public static final int NO_FULL = 0; //未满员
        public static final int FULL = 1; //已满员
    }

    public static class TXCardMessageBodyType {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({TYPE_RESERVE, TYPE_CALL, TYPE_PARTY, TYPE_COURSE, TYPE_RECORD,
                TYPE_PARTY_SIGN_UP})
        public @interface TYPE {
        }

        /**
         * Codes run 1 to 6 without gaps; no type is 0.
         */
        public static final int TYPE_RESERVE = 0x1;   //预约回访
        public static final int TYPE_CALL    = 0x2;   //电话回访
        public static final int TYPE_PARTY   = 0x3;   //来访邀约
        public static final int TYPE_COURSE  = 0x4;   //课程邀约
        public static final int TYPE_RECORD            = 0x5;   //会话记录
        public static final int TYPE_PARTY_SIGN_UP     = 0x6;   //来访签到
    }
}
