/*
 * Static text helpers that remove a set of emoji and symbol ranges, classify strings by character
 * class, validate phone numbers, compare dotted version strings, and build spans for font size,
 * underline and keyword highlighting. Every highlightText overload funnels into one of two
 * four-argument versions: one for a plain String and one that edits a caller's
 * SpannableStringBuilder. Both escape each keyword with escapeExprSpecialWord, so it is matched
 * literally and without regard to case.
 */
package com.baijiahulian.tianxiao.utils;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TXTextUtils {

    private static final String TAG = TXTextUtils.class.getSimpleName();

    /**
     * A null str throws NullPointerException, since only UnsupportedEncodingException is caught.
     * If that exception did occur, the empty string would be returned.
     */
    public static String removeEmojiAndSymbolFromString(String str) {
        String ret = "";
        try {
            byte[] bytes = str.getBytes("UTF-8");
            // Encoding to UTF-8 and decoding back gives the same characters for well-formed input;
            // the pattern below does the actual removal.
            ret = new String(bytes, "UTF-8");

            Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(ret);
            ret = matcher.replaceAll("");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            TXLog.e(TAG, "remove emoji e:" + e.getLocalizedMessage());
        }

        return ret;
    }

    /*
    * 判断是否全是数字、全是字母或全是汉字
    */
    public static boolean isNumberGraphicChinese(String value) {
        // Each pattern uses "*", so the empty string matches the digit pattern and returns true. A
        // mix such as "a1" matches none of the patterns and returns false, and null throws from
        // matcher.
        Pattern pn = Pattern.compile("[0-9]*");
        Matcher m_num = pn.matcher(value);

        if (m_num.matches()) {
            return true;
        }

        Pattern pl = Pattern.compile("[a-zA-Z]*");
        Matcher m_letter = pl.matcher(value);

        if (m_letter.matches()) {
            return true;
        }


        // Covers the CJK unified ideographs from U+4E00 to U+9FA5.
        Pattern pc = Pattern.compile("[\u4E00-\u9fa5]*");
        Matcher m_ch = pc.matcher(value);

        if (m_ch.matches()) {
            return true;
        }

        return false;
    }


    /**
     * Overloads without a color use R.color.TX_CO_BLUEMAJ, and a single keyword is wrapped in a
     * one-element array.
     */
    public static void highlightText(TextView textView, String content, String keyWord) {
        highlightText(textView, content, new String[]{keyWord}, R.color.TX_CO_BLUEMAJ);
    }

    public static void highlightText(TextView textView, String content, String keyWord, @ColorRes int color) {
        highlightText(textView, content, new String[]{keyWord}, color);
    }

    public static void highlightText(TextView textView, String content, String[] keyWords) {
        highlightText(textView, content, keyWords, R.color.TX_CO_BLUEMAJ);
    }

    /**
     * An empty content or an empty keyword list shows content unstyled. Otherwise every occurrence
     * of each trimmed, non-empty keyword is colored, ignoring case. For example, content "Java
     * java" with keyword " JAVA " colors ranges 0–4 and 5–9.
     */
    public static void highlightText(TextView textView, String content, String[] keyWords, @ColorRes int color) {
        if (textView == null) return;

        if (TextUtils.isEmpty(content)) {
            textView.setText(content);
            return;
        }

        if (keyWords == null || keyWords.length == 0) {
            textView.setText(content);
            return;
        }

        int foregroundColor = ContextCompat.getColor(textView.getContext(), color);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        for (String keyWord : keyWords) {
            if (TextUtils.isEmpty(keyWord)) continue;

            // Escaping makes characters such as "." or "(" match literally rather than as regex
            // syntax.
            Pattern pattern = Pattern.compile(escapeExprSpecialWord(keyWord.trim()), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(content);

            while (matcher.find()) {
                if (matcher.start() > -1) {
                    // Matching runs on the unchanged content string, so its offsets line up with
                    // builder, which starts as a copy of it. Ranges from different keywords may
                    // overlap, and each gets its own span.
                    builder.setSpan(new ForegroundColorSpan(foregroundColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }

        textView.setText(builder);
    }

    public static void highlightText(TextView textView, SpannableStringBuilder builder, String keyWord) {
        highlightText(textView, builder, new String[]{keyWord}, R.color.TX_CO_BLUEMAJ);
    }

    public static void highlightText(TextView textView, SpannableStringBuilder builder, String keyWord, @ColorRes int color) {
        highlightText(textView, builder, new String[]{keyWord}, color);
    }

    public static void highlightText(TextView textView, SpannableStringBuilder builder, String[] keyWords) {
        highlightText(textView, builder, keyWords, R.color.TX_CO_BLUEMAJ);
    }

    /**
     * Unlike the String overload, spans are added to the caller's builder itself, so the builder
     * keeps them after the call. Matching runs over the builder's own text.
     */
    public static void highlightText(TextView textView, SpannableStringBuilder builder, String[] keyWords, @ColorRes int color) {
        if (textView == null) return;

        if (TextUtils.isEmpty(builder)) {
            textView.setText(builder);
            return;
        }

        if (keyWords == null || keyWords.length == 0) {
            textView.setText(builder);
            return;
        }

        int foregroundColor = ContextCompat.getColor(textView.getContext(), color);

        for (String keyWord : keyWords) {
            if (TextUtils.isEmpty(keyWord)) continue;

            Pattern pattern = Pattern.compile(escapeExprSpecialWord(keyWord.trim()), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(builder);

            while (matcher.find()) {
                if (matcher.start() > -1) {
                    builder.setSpan(new ForegroundColorSpan(foregroundColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }

        textView.setText(builder);
    }

    private static String escapeExprSpecialWord(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            // The backslash is listed first, so backslashes added for later characters are not
            // escaped again. For example, "a.b" becomes "a\.b", not "a\\.b".
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String key : fbsArr) {
                if (keyWord.contains(key)) {
                    keyWord = keyWord.replace(key, "\\" + key);
                }
            }
        }
        return keyWord;
    }

    /**
     * Accepts exactly 11 digits starting with 1, such as "10000000000". Empty or null input
     * returns false.
     */
    public static boolean validePhoneNumber(String phoneNum) {
        if (StringUtils.isEmpty(phoneNum)) {
            return false;
        }
        return Pattern.matches("^1[0-9]{10}", phoneNum);
    }

    /**
     * Requires at least one ASCII letter, so the empty string returns false, and null throws.
     */
    public static boolean isAtoZ(String str) {
        return Pattern.matches("[a-zA-Z]+", str);
    }


    /**
     * 比较两个版本号的大小
     *
     * @return 1 version1>version2 -1 version1<version2 0相等
     */
    public static int compareVersion(String version1, String version2) {
        // Null becomes "", so two nulls compare as equal. Otherwise each segment goes through
        // Integer.parseInt, so an empty or non-numeric segment throws NumberFormatException.
        if (version1 == null) {
            version1 = "";
        }
        if (version2 == null) {
            version2 = "";
        }

        if (version1.equals(version2)) {
            return 0;
        }
        String[] versionArray1 = version1.split("\\.");
        String[] versionArray2 = version2.split("\\.");
        int idx = 0;
        // Segments compare as numbers, not as text. For example, "1.10" against "1.9" stops at
        // index 1 with diff 1 and returns 1.
        int minLength = Math.min(versionArray1.length, versionArray2.length);
        int diff;
        for (idx = 0; idx < minLength; idx++) {
            diff = Integer.parseInt(versionArray1[idx]) - Integer.parseInt(versionArray2[idx]);
            if (diff != 0) {
                break;
            }
        }
        // All shared segments were equal, so any extra non-zero segment decides. "1.2" against
        // "1.2.0" returns 0, and "1.2" against "1.2.1" returns -1.
        if (idx == minLength) {
            for (int i = idx; i < versionArray1.length; i++) {
                if (Integer.parseInt(versionArray1[i]) > 0) {
                    return 1;
                }
            }
            for (int i = idx; i < versionArray2.length; i++) {
                if (Integer.parseInt(versionArray2[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            // The loop stopped at the first differing segment, and the sign of that difference
            // gives the result.
            diff = Integer.parseInt(versionArray1[idx]) - Integer.parseInt(versionArray2[idx]);
            return diff > 0 ? 1 : -1;
        }
    }


    public static SpannableString getFontSpanString(String content, int fontSize) {
        SpannableString spannableString = new SpannableString(content);
        // AbsoluteSizeSpan(int) measures fontSize in pixels, and the span covers the whole
        // content. Null content throws.
        spannableString.setSpan(new AbsoluteSizeSpan(fontSize), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getUnderLineSpanString(String content) {
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
