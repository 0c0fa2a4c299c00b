/*
 * Extends EditText so a delete press reaches one DelEventListener, whether the keyboard sends it
 * as a KEYCODE_DEL key event or through the input connection's delete callback. The view listens
 * to its own keys and installs an EditableInputConnection that calls back onDelEvent. delEventFlag
 * records which path fired first, and only that path forwards deletes until a new input connection
 * resets the flag.
 */
package com.baijiahulian.vellelor.views.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * 用来处理删除时的相关回调事件
 */
public class TXDelEventEditText extends EditText implements View.OnKeyListener,
        EditableInputConnection.OnDelEventListener {
    /**
     * 以onKey事件删除为1,onDelEvent为2标识。
     * 防止手机键盘先调用的onKey事件触发,又调用了onDelEvent事件处理器。
     */
    private int delEventFlag;
    private DelEventListener delEventListener;

    public TXDelEventEditText(Context context) {
        this(context, null);
    }

    public TXDelEventEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TXDelEventEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnKeyListener(this);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // super still runs so the base EditText fills outAttrs, but its connection is discarded in
        // favour of the custom one, whose initial selection and caps mode are set here.
        super.onCreateInputConnection(outAttrs);
        EditableInputConnection editableInputConnection = new EditableInputConnection(this);
        outAttrs.initialSelStart = getSelectionStart();
        outAttrs.initialSelEnd = getSelectionEnd();
        outAttrs.initialCapsMode = editableInputConnection.getCursorCapsMode(getInputType());
        editableInputConnection.setDelEventListener(this);
        // A new connection clears the flag, so either delete path may claim deletes again.
        delEventFlag = 0;
        return editableInputConnection;
    }

    public void setDelListener(DelEventListener delEventListener) {
        this.delEventListener = delEventListener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (delEventFlag == 2) {//之前已被onDelEvent触发,需处理标识,再返回false。
                return false; //不给onKey拦截
            }
            delEventFlag = 1;//标识
            // The flag is set on both key down and key up, but only ACTION_DOWN reaches the
            // listener. Returning true consumes the key and stops any further handling of it.
            return delEventListener != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                    delEventListener.delEvent();
        }
        return false;
    }

    @Override
    public boolean onDelEvent() {
        if (delEventFlag == 1) {//之前已被onKey触发,需处理标识、再返回false
            return false; //不给onDelEvent拦截
        }
        delEventFlag = 2;//标识
        // Once onKey has set the flag, this returns false for every later call on the same
        // connection.
        return delEventListener != null && delEventListener.delEvent();
    }

    public interface DelEventListener {
        boolean delEvent();
    }
}
