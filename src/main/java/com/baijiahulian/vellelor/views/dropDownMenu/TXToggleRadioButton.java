package com.baijiahulian.vellelor.views.dropDownMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A radio button that a second tap unchecks. Inside a RadioGroup the group is cleared, so the
 * group's listener hears a checked id of -1.
 */
public class TXToggleRadioButton extends RadioButton {

    public TXToggleRadioButton(Context context) {
        super(context);
    }

    public TXToggleRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXToggleRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
        if (isChecked()) {
            if (getParent() instanceof RadioGroup) {
                ((RadioGroup) getParent()).clearCheck();
            } else {
                setChecked(false);
            }
        } else {
            super.toggle();
        }
    }
}
