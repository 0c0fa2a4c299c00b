/*
 * A single callback, with no arguments, telling the owner that the text changed.
 */
package com.baijiahulian.vellelor.uikit.richtext.listener;

public interface TXRichTextEditListener {
    void onTextChange();
}
