/*
 * Implements the pull-up menu as a DialogFragment anchored to the bottom of the screen. It has a
 * title bar with a left button, title, icon and right button, the caller's content view in the
 * middle, and a bottom confirm bar. Most setters store their value in a field and also update the
 * widget once it exists. onCreateView reads those fields to build the widgets, and onStart sizes
 * the window. Every button click goes through one onClick, which calls the matching
 * OnButtonClickListener with this menu. onDestroy detaches the content view so that the same view
 * can go into a later menu.
 */
package com.baijiahulian.vellelor.views.pullupmenu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;

/**
 * 上拉菜单
 * 包含标题栏、左按钮、右按钮、确认按钮，标题栏和底栏可单独隐藏
 */
@SuppressLint("ValidFragment")
public class TXPullUpMenuView extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "TXPullUpMenuView";

    /**
     * Marker scale: with height 0, onStart compares scale to this exact value and wraps the dialog
     * to its content instead of using a screen fraction.
     */
    public static final double SCALE_WRAP_CONTENT = 0.1;

    /**
     * show() uses this activity's support fragment manager. Only the constructors that take
     * arguments set it.
     */
    private FragmentActivity mActivity;

    /**
     * Height in pixels; 0 means it is derived from scale.
     */
    private int dialogHeight;
    private double scale;

    private View topView;
    private View bottomView;
    private Button leftBtn;
    private TextView titleTv;
    private Button rightBtn;
    private Button confirmBtn;

    /**
     * The caller's view. onCreateView adds it to contentViewGroup and onDestroy removes it again.
     */
    private View contentView;
    private ViewGroup contentViewGroup;

    /***button and textview init****/
    private String titleText;
    private String leftButtonText;
    private String rightButtonText;
    private String bottomButtonText;

    /***button and textview color****/
    private int leftButtonTextColor;
    /**
     * Like leftButtonTextColor above, these hold color resource ids, and onCreateView applies them
     * only when they are greater than 0.
     */
    private int rightButtonTextColor;
    private int topBackgroundColor;


    /**
     * View visibility constants. The default 0 equals View.VISIBLE, so a bar shows unless a setter
     * hides it.
     */
    private int titleBarVisibility;
    private int bottomBarVisibility;

    private OnButtonClickListener leftBtnClickListener;
    private OnButtonClickListener rightBtnClickListener;
    private OnButtonClickListener confirmBtnClickListener;
    private OnButtonClickListener titleTVClickListener;

    private OnDismissListener onDismissListener;

    private int titleIcon;
    private int leftButtonDrawable;
    private int rightButtonDrawable;
    private ImageView titleIconView;
    private ImageView rightImageView;
    private ViewGroup rightLayout;


    /**
     * The framework uses this when it recreates the fragment. It leaves the activity, the content
     * view and the sizes unset.
     */
    public TXPullUpMenuView() {

    }

    public TXPullUpMenuView(FragmentActivity activity, View contentView) {
        this(activity, contentView, 0);
    }

    public TXPullUpMenuView(FragmentActivity activity, View contentView, int height) {
        // Defaults scale to 0.6, so a height of 0 gives a dialog 60% of the screen height.
        this(activity, contentView, height, 0.6d);
    }

    public TXPullUpMenuView(FragmentActivity activity, View contentView, int height, double scale) {
        mActivity = activity;
        this.contentView = contentView;
        this.dialogHeight = height;
        this.scale = scale;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs here.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TXAppDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // On a 1080x1920 screen, height 0 with scale 0.1 gives full width and content height, and
        // height 0 with scale 0.6 gives 1080x1152. Height 800 gives 1080x800 whatever the scale.
        // The size is set here because the dialog's window exists by onStart.
        if (dialogHeight == 0 && scale == TXPullUpMenuView.SCALE_WRAP_CONTENT) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout(dm.widthPixels, dialogHeight != 0 ? dialogHeight : (int) (dm.heightPixels * scale));
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The caller's listener runs before the base class finishes dismissing.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        Window window = dialog.getWindow();
        // A window feature must be requested before the dialog's content is set, and
        // DialogFragment sets that content only after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background lets the layout's own background show, and the bottom gravity
        // places the window on the screen's lower edge.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);
        window.setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.tx_fragment_pull_up_menu, container);

        leftBtn = (Button) view.findViewById(R.id.fragment_pull_up_menu_leftBtn_bt);
        titleTv = (TextView) view.findViewById(R.id.fragment_pull_up_menu_title_tv);
        rightBtn = (Button) view.findViewById(R.id.fragment_pull_up_menu_rightBtn_iv);
        contentViewGroup = (ViewGroup) view.findViewById(R.id.fragment_pull_up_menu_contentView_ll);
        confirmBtn = (Button) view.findViewById(R.id.fragment_pull_up_menu_confirmBtn_bt);
        titleIconView = (ImageView) view.findViewById(R.id.fragment_pull_up_menu_title_icon_iv);
        rightImageView = (ImageView) view.findViewById(R.id.fragment_pull_up_menu_right_image_iv);
        rightLayout = (ViewGroup) view.findViewById(R.id.fragment_pull_up_menu_right_layout_fl);

        // A view can have only one parent, which is why onDestroy removes it again.
        if (contentView != null) {
            contentViewGroup.addView(contentView);
        }

        rightBtn.setOnClickListener(this);

        topView = view.findViewById(R.id.fragment_pull_up_menu_topView_ll);
        bottomView = view.findViewById(R.id.fragment_pull_up_menu_bottomBar_rl);

        // Applies the visibility stored by setters that were called before these views existed.
        topView.setVisibility(titleBarVisibility);
        bottomView.setVisibility(bottomBarVisibility);

        // Values above 0 are resolved as color resource ids against the context, and 0 keeps the
        // layout's color.
        if (topBackgroundColor > 0) {
            topView.setBackgroundColor(ContextCompat.getColor(getContext(), topBackgroundColor));
        }
        if (!TextUtils.isEmpty(titleText))
            titleTv.setText(titleText);

        if (!TextUtils.isEmpty(leftButtonText))
            leftBtn.setText(leftButtonText);
        if (leftButtonTextColor > 0) {
            leftBtn.setTextColor(ContextCompat.getColor(getContext(), leftButtonTextColor));
        }

        // Setting right text also hides the right image. onClick uses that image's visibility to
        // decide whether the right button dismisses the menu.
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightBtn.setText(rightButtonText);
            rightImageView.setVisibility(View.GONE);
        }
        if (rightButtonTextColor > 0) {
            rightBtn.setTextColor(ContextCompat.getColor(getContext(), rightButtonTextColor));
        }
        if (!TextUtils.isEmpty(bottomButtonText))
            confirmBtn.setText(bottomButtonText);
        if (titleIcon != 0) {
            titleIconView.setImageResource(titleIcon);
        }

        leftBtn.setOnClickListener(this);
        titleTv.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each listener receives this menu, so it can dismiss it or read getContentView.
        if (v == leftBtn) {
            if (leftBtnClickListener != null) {
                leftBtnClickListener.onClick(this);
            }
        } else if (v == titleTv) {
            if (titleTVClickListener != null) {
                titleTVClickListener.onClick(this);
            }
        } else if (v == rightBtn) {
            if (rightBtnClickListener != null) {
                rightBtnClickListener.onClick(this);
            }
            // The image is hidden once right text has been set. With text the menu stays open
            // after the listener runs, and without text the tap also closes it.
            if (rightImageView.getVisibility() == View.VISIBLE) {
                dismissAllowingStateLoss();
            }
        } else if (v == confirmBtn) {
            if (confirmBtnClickListener != null) {
                confirmBtnClickListener.onClick(this);
            }
            // Confirm always closes the menu, after its listener. dismissAllowingStateLoss still
            // works when the activity has already saved its state.
            dismissAllowingStateLoss();
        }
    }

    public void show() {
        // Skips a second show, because the fragment manager rejects adding a fragment that is
        // already added.
        if (isAdded() || isVisible() || isRemoving()) {
            return;
        }
        show(mActivity.getSupportFragmentManager(), TAG);
    }

    /**************************简易方法区****************************/
    public void setTitle(String titleText) {
        this.titleText = titleText;
        if (titleTv != null) {
            titleTv.setText(titleText);
        }
    }

    public void setTitleIcon(int res) {
        this.titleIcon = res;
        if (titleIconView != null) {
            titleIconView.setImageResource(res);
        }
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        if (leftBtn != null) {
            leftBtn.setText(leftButtonText);
        }
    }

    public void setBottomButtonText(String bottomButtonText) {
        this.bottomButtonText = bottomButtonText;
        if (confirmBtn != null) {
            confirmBtn.setText(bottomButtonText);
        }
    }

    /**
     * These three color setters only store the value. onCreateView reads it, so it takes effect
     * only when set before the views are built.
     */
    public void setLeftButtonTextColor(int res) {
        this.leftButtonTextColor = res;
    }

    public void setRightButtonTextColor(int res) {
        this.rightButtonTextColor = res;
    }

    public void setTopBackgroundColor(int res) {
        this.topBackgroundColor = res;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        // Also hides the right image, so the right button stops dismissing the menu.
        if (rightBtn != null) {
            rightBtn.setText(rightButtonText);
            rightImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Despite the name, this sets the confirm button's text color, taking the int as a color value
     * rather than a resource id. It does nothing before the view exists.
     */
    public void setBottomButtonText(int type) {
        if (confirmBtn != null)
            confirmBtn.setTextColor(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching lets the same content view be handed to a new menu without addView failing
        // because the view still has a parent.
        if (getContentView() != null) {
            contentViewGroup.removeView(getContentView());
        }
    }

    /**************************点击方法监听组****************************/
    public void setLeftButtonClickListener(OnButtonClickListener mLeftBtnClickListener) {
        this.leftBtnClickListener = mLeftBtnClickListener;
    }

    public void setRightButtonClickListener(OnButtonClickListener mRightBtnClickListener) {
        this.rightBtnClickListener = mRightBtnClickListener;
    }

    public void setTitleClickListener(OnButtonClickListener mTitleTVClickListener) {
        this.titleTVClickListener = mTitleTVClickListener;
    }

    public void setBottomButtonClickListener(OnButtonClickListener mConfirmBtnClickListener) {
        this.confirmBtnClickListener = mConfirmBtnClickListener;
    }

    /**************************显示隐藏组****************************/
    public void setTitlebarVisibity(int visibility) {
        // Stored for onCreateView and applied at once if the bar already exists.
        this.titleBarVisibility = visibility;
        if (topView != null) {
            topView.setVisibility(visibility);
        }
    }

    public void setBottomBarVisibility(int visibility) {
        this.bottomBarVisibility = visibility;
        if (bottomView != null) {
            bottomView.setVisibility(visibility);
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**************************实现监听****************************/
    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * 按钮点击事件
     */
    public interface OnButtonClickListener {
        /**
         * Receives the menu itself, so a listener can close it or reach its content view.
         */
        void onClick(TXPullUpMenuView dialog);
    }

}
