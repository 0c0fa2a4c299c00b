/*
 * Groups model-level codes: an IntDef set for phone number status and two enums that Gson maps
 * from JSON strings through @SerializedName. Each enum stores its numeric code in a value field.
 * Each also offers a static valueOf(int) that turns a raw number back into a constant, falling
 * back to a catch-all constant for any unmatched number.
 */
package com.baijiahulian.vellelor.constant;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXModelConst {

    /**
     * Ints annotated with TYPE are lint-checked to be NORMAL (0), SECRET (1) or INVALID (-1).
     */
    public static class NumberStatus {

        public static final int NORMAL = 0;
        public static final int SECRET = 1;
        public static final int INVALID = -1;

        @IntDef({NORMAL, SECRET, INVALID})
        @Retention(RetentionPolicy.SOURCE)
        public @interface TYPE {

        }
    }

    /**
     * Field kinds read from JSON; the strings "1" to "10" map to constants, so "6" becomes
     * Number_Int.
     */
    public enum FieldType {
        @SerializedName("1")Text(1),
        @SerializedName("2")Radio(2),
        @SerializedName("3")Checkbox(3),
        @SerializedName("4")Date(4),
        @SerializedName("5")DateTime(5),
        @SerializedName("6")Number_Int(6),
        @SerializedName("7")Number_Float(7),
        @SerializedName("8")Img(8),
        @SerializedName("9")Location(9),
        @SerializedName("10")Tag(10),
        UnSupported(0);

        private int value;
        public int getValue() {
            return value;
        }

        FieldType(int value) {
            this.value = value;
        }

        /**
         * Overloads the generated valueOf(String) with an int form. For example, 7 returns
         * Number_Float, while 0, 11 or any negative number returns UnSupported.
         */
        public static FieldType valueOf(int value){
            switch (value){
                case 1:return Text;
                case 2:return Radio;
                case 3:return Checkbox;
                case 4:return Date;
                case 5:return DateTime;
                case 6:return Number_Int;
                case 7:return Number_Float;
                case 8:return Img;
                case 9:return Location;
                case 10:return Tag;
                default:return UnSupported;
            }
        }
    }

    /**
     * Node kinds in the file repository; each SerializedName string equals its value, so JSON "2"
     * becomes FILE.
     */
    public enum TXRepoType {
        @SerializedName("-1")UNKNOWN(-1), //其他类型
        @SerializedName("0")REPO(0), //仓库类
        @SerializedName("1")DIRECTORY(1), //文件夹类
        @SerializedName("2")FILE(2); //文件类

        private int value;
        public int getValue() {
            return value;
        }

        TXRepoType(int value) {
            this.value = value;
        }

        /**
         * Only 0, 1 and 2 have their own cases; -1 reaches UNKNOWN through default, so -1 and 5
         * both return UNKNOWN.
         */
        public static TXRepoType valueOf(int value){
            switch (value){
                case 0:return REPO;
                case 1:return DIRECTORY;
                case 2:return FILE;
                default:return UNKNOWN;
            }
        }
    }
}
