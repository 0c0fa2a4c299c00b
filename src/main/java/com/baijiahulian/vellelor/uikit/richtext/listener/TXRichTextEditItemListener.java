/*
 * Callbacks an editable rich text block makes to its owner, each passing the block itself: text
 * changes, delete keys at its start or end, text typed at its start or end, focus changes, and the
 * drag steps.
 */
package com.baijiahulian.vellelor.uikit.richtext.listener;

import com.baijiahulian.tianxiao.uikit.richtext.item.TXRichTextEditBaseItem;

public interface TXRichTextEditItemListener {
    int getRemainTextLength();

    void onTextChange(TXRichTextEditBaseItem editBaseItem);

    void onStartDelKeyDown(TXRichTextEditBaseItem editBaseItem);

    void onEndDelKeyDown(TXRichTextEditBaseItem editBaseItem);

    void onStartInputText(TXRichTextEditBaseItem editBaseItem, String text);

    void onEndInputText(TXRichTextEditBaseItem editBaseItem, String text);

    void onFocusChange(TXRichTextEditBaseItem editBaseItem);

    void startDetectingDrag(TXRichTextEditBaseItem editBaseItem);

    void setDragPrepared(TXRichTextEditBaseItem editBaseItem);

    void setDragEnded(TXRichTextEditBaseItem editBaseItem);
}
