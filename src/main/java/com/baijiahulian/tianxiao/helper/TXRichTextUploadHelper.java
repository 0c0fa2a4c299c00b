/*
 * Class with no members at all, so it offers nothing beyond its type name.
 */
package com.baijiahulian.tianxiao.helper;

public class TXRichTextUploadHelper {

}
