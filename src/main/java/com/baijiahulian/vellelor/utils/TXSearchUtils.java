/*
 * Maps a string to its index-bar header: the upper-cased first character if it is one of the
 * section characters, otherwise '#'.
 */
package com.baijiahulian.vellelor.utils;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class TXSearchUtils {

    public static final String sections = "搜ABCEDFGHIJKLMNOPQRSTUVWXYZ#";
    public static final String sections2 = "A,B,C,E,D,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z";
    public static final Character defaultChar = '#';
    public static final Character searchChar = '搜';
    public static final Set<Character> headerSet = new HashSet<>();


    static {
        // The search marker and '#' are in the set too, so a string that starts with either one
        // maps to itself.
        for (int i = 0; i < sections.length(); ++i) {
            headerSet.add(sections.charAt(i));
        }
    }

    public static Character getHeader(String str) {

        if (TextUtils.isEmpty(str)) {
            return defaultChar;
        }
        // Only the first character counts. For example, "bob" gives 'B', while "9x" or a string
        // that starts with a Chinese character gives '#'.
        Character aChar = Character.toUpperCase(str.charAt(0));
        if (!headerSet.contains(aChar)) {
            return defaultChar;
        } else {
            return aChar;
        }
    }
}
