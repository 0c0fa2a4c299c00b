/** Stand-in for the map SDK (not served): where the map draws its logo (the stand-in draws none). */
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionRightBottom
}
