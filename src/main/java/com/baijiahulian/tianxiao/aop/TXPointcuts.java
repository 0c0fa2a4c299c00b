/*
 * Holds marker annotations; FastClick tags methods and constructors and is kept in class files but
 * not at runtime.
 */
package com.baijiahulian.tianxiao.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class TXPointcuts {

    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
    public @interface FastClick {
    }

}
