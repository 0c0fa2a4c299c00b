/*
 * Gates click handling against rapid repeat taps. arroundOnClick takes an AspectJ
 * ProceedingJoinPoint, finds the first View argument and runs the intercepted call only when
 * TXViewUtils does not report a fast double click on that view id. Calling beforeMultipleClick
 * first lets exactly the next intercepted call through regardless of timing.
 */
package com.baijiahulian.tianxiao.aop;

import android.view.View;

import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.utils.TXViewUtils;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * 能够处理快速点击事件
 */
public class TXViewClickAspect {

    private final String TAG = TXViewClickAspect.class.getSimpleName();

    /**
     * One-shot bypass: set by beforeMultipleClick and cleared after the next proceed.
     */
    private boolean fastClickEnable = false;

    public void beforeMultipleClick() {
        TXLog.d(TAG, "enable FastClick");
        fastClickEnable = true;
    }

    public void arroundOnClick(ProceedingJoinPoint joinPoint) throws Throwable {
        TXLog.d(TAG, "onClick");

        Object[] args = joinPoint.getArgs();

        View v = null;

        for (Object arg : args) {
            if (arg instanceof android.view.View) {
                v = (View) arg;
                break;
            }
        }

        TXLog.d(TAG, "view id = " + (v == null ? null : v.getId()));

        // Calls with no View argument always proceed, because there is no id to check for a double
        // click.
        if (fastClickEnable ||
                v == null ||
                (!TXViewUtils.isFastDoubleClick(v.getId()))) {
            TXLog.d(TAG, "do onClick");
            joinPoint.proceed();
            fastClickEnable = false;
        }
    }

}
