/*
 * Builds the pull-up menus used to pick a link target: a chooser menu, three list pickers for
 * courses, activities and teachers, and a URL input. typeChoose shows the chooser, and each option
 * opens one of the other menus through activityChoose, courseChoose, teacherChoose or urlInput.
 * Each list picker finds its list fragment by id in the activity's support fragment manager, sets
 * the campus context on it, and routes item taps to the caller. Closing a picker removes that
 * fragment again. The URL input returns trimmed, non-empty text through OnUrlCompleteListener.
 */
package com.baijiahulian.tianxiao.ui.netschool;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.model.TXTypeActivityModel;
import com.baijiahulian.tianxiao.model.TXTypeCourseModel;
import com.baijiahulian.tianxiao.model.TXTypeTeacherModel;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnItemClickListener;
import com.baijiahulian.vellelor.views.pullupmenu.TXPullUpMenu;
import com.baijiahulian.vellelor.views.pullupmenu.TXPullUpMenuView;

public class TXTypeLinkWindow {
    /**
     * Log tag used when a list picker fails to build.
     */
    private static final String TAG = TXTypeLinkWindow.class.getSimpleName();

    /**
     * Shows the chooser menu at 300 dp with the bottom bar hidden. Each list option opens its
     * picker with the back button shown. A pick reaches the caller's listener and also closes this
     * chooser, but only when that listener is non-null; otherwise the picker closes and the
     * chooser stays open.
     */
    public void typeChoose(final FragmentActivity context, final TXContext txContext,
                           final TXOnItemClickListener<TXTypeCourseModel.Course> onCourseItemClickListener,
                           final TXOnItemClickListener<TXTypeActivityModel.Activity> onActivityItemClickListener,
                           final TXOnItemClickListener<TXTypeTeacherModel.Teacher> onTeacherItemClickListener,
                           final OnUrlCompleteListener urlCompleteListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.tx_window_type, null);
        TXPullUpMenu.TXPullUpMenuConfig config = new TXPullUpMenu.TXPullUpMenuConfig(
                context.getString(R.string.window_type_title), "", "", "");
        config.setPullUpMenuHeight(DisplayUtils.dip2px(context, 300));
        final TXPullUpMenuView popu = TXPullUpMenu.show(context, contentView, config);
        popu.setBottomBarVisibility(View.GONE);

        contentView.findViewById(R.id.window_type_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseChoose(context, txContext, new TXOnItemClickListener<TXTypeCourseModel.Course>() {
                    @Override
                    public void onItemClick(TXTypeCourseModel.Course obj, View cell) {
                        // The chooser is dismissed only after the caller has received the course,
                        // and the picker's own listener then dismisses the picker.
                        if (onCourseItemClickListener != null) {
                            onCourseItemClickListener.onItemClick(obj, cell);
                            popu.dismiss();
                        }
                    }
                }, true);
            }
        });

        contentView.findViewById(R.id.window_type_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityChoose(context, txContext, new TXOnItemClickListener<TXTypeActivityModel.Activity>() {
                    @Override
                    public void onItemClick(TXTypeActivityModel.Activity obj, View cell) {
                        if (onActivityItemClickListener != null) {
                            onActivityItemClickListener.onItemClick(obj, cell);
                            popu.dismiss();
                        }
                    }
                }, true);
            }
        });

        contentView.findViewById(R.id.window_type_teacher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherChoose(context, txContext, new TXOnItemClickListener<TXTypeTeacherModel.Teacher>() {
                    @Override
                    public void onItemClick(TXTypeTeacherModel.Teacher obj, View cell) {
                        if (onTeacherItemClickListener != null) {
                            onTeacherItemClickListener.onItemClick(obj, cell);
                            popu.dismiss();
                        }
                    }
                }, true);
            }
        });

        // The chooser is closed before the URL menu opens, so only the input menu is left on
        // screen.
        contentView.findViewById(R.id.window_type_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
                urlInput(context, urlCompleteListener);
            }
        });

        contentView.findViewById(R.id.window_type_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });
    }

    /**
     * Shows the activity picker. The layout is inflated first, and only then is the list fragment
     * looked up by its frame id in the activity's support fragment manager. If the lookup returns
     * null or a different type, the cast or the setTxContext call throws, and the catch block logs
     * the error; the menu is then not shown. The isShowBackButton flag decides whether the back
     * button closes the picker or is hidden.
     */
    public void activityChoose(final FragmentActivity context, final TXContext txContext,
                               final TXOnItemClickListener<TXTypeActivityModel.Activity> onItemClickListener, boolean isShowBackButton) {
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.tx_window_type_activity, null);
            Button backBtn = (Button) contentView.findViewById(R.id.window_type_activity_list_frame_back_btn);
            final TXActivityListFragment activityListFragment =
                    (TXActivityListFragment) context.getSupportFragmentManager().findFragmentById(R.id.window_type_activity_list_frame);
            // The campus context is set before the menu is shown and before the fragment is given
            // its click listener.
            activityListFragment.setTxContext(txContext);

            final TXPullUpMenuView popu = TXPullUpMenu.show(context, contentView,
                    new TXPullUpMenu.TXPullUpMenuConfig(context.getString(R.string.window_type_activity_title), "", "", ""));
            popu.setBottomBarVisibility(View.GONE);
            popu.setOnDismissListener(new TXPullUpMenuView.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Removes the list fragment when the menu closes, but only if the host is a
                    // TXBaseActivity that reports itself active. commitAllowingStateLoss lets the
                    // removal go through even after the activity's state has been saved.
                    if (context instanceof TXBaseActivity && ((TXBaseActivity) context).isActive()) {
                        context.getSupportFragmentManager().beginTransaction().remove(activityListFragment).commitAllowingStateLoss();
                    }
                }
            });

            activityListFragment.setOnItemClickListener(new TXOnItemClickListener<TXTypeActivityModel.Activity>() {
                @Override
                public void onItemClick(TXTypeActivityModel.Activity obj, View cell) {
                    // The picker is dismissed whether or not a listener was given, so a tap always
                    // closes it.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(obj, cell);
                    }
                    popu.dismiss();
                }
            });

            if (isShowBackButton) {
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popu.dismiss();
                    }
                });
            } else {
                // Without a back button, the menu can only be closed by picking an item or by
                // whatever dismissal TXPullUpMenuView itself offers.
                backBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e(TAG, e.toString());
        }
    }

    /**
     * Shows a compact 154 dp input menu with its title and bottom bars hidden, and opens the soft
     * keyboard. The complete button is enabled only while the field holds text. A tap passes the
     * trimmed text to the listener and closes the menu.
     */
    public void urlInput(final FragmentActivity context, final OnUrlCompleteListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.tx_window_type_url, null);
        TXPullUpMenu.TXPullUpMenuConfig config = new TXPullUpMenu.TXPullUpMenuConfig();
        config.hidenTitleBar(true);
        config.hidenBottomBar(true);
        config.setPullUpMenuHeight(DisplayUtils.dip2px(context, 154));
        final TXPullUpMenuView popu = TXPullUpMenu.show(context, contentView, config);
        final EditText et_urlInput = (EditText) contentView.findViewById(R.id.window_type_url_edit);
        InputMethodUtils.showSoftInput(context);

        popu.setBottomBarVisibility(View.GONE);

        contentView.findViewById(R.id.window_type_url_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });

        final Button completeBtn = (Button) contentView.findViewById(R.id.window_type_url_complete_btn);
        final EditText urlEdit = et_urlInput;
        urlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 实时监听
                int strLen = s.length();
                if (strLen == 0) {
                    completeBtn.setEnabled(false);
                } else {
                    completeBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts disabled because the watcher only runs after the first edit.
        completeBtn.setEnabled(false);
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming catches the whitespace case that the watcher lets through: "  " trims
                // to empty, so the tap returns early and the menu stays open.
                if (TextUtils.isEmpty(urlEdit.getText().toString().trim())) {
                    return;
                }
                // A null listener is allowed; the menu still closes and the text is discarded.
                if (listener != null) {
                    listener.getUrl(urlEdit.getText().toString().trim());
                }
                popu.dismiss();
            }
        });
    }

    /**
     * Works like activityChoose, but for courses: it inflates the course layout and then finds the
     * TXCourseListFragment under its frame id. Any exception, including a missing or mistyped
     * fragment, is logged instead of being thrown. When that happens no menu appears.
     */
    public void courseChoose(final FragmentActivity context, final TXContext txContext,
                             final TXOnItemClickListener<TXTypeCourseModel.Course> onItemClickListener, boolean isShowBackButton) {
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.tx_window_type_course, null);
            Button backBtn = (Button) contentView.findViewById(R.id.window_type_course_list_frame_back_btn);
            final TXCourseListFragment courseListFragment =
                    (TXCourseListFragment) context.getSupportFragmentManager().findFragmentById(R.id.window_type_course_list_frame);
            courseListFragment.setTxContext(txContext);

            final TXPullUpMenuView popu = TXPullUpMenu.show(context, contentView,
                    new TXPullUpMenu.TXPullUpMenuConfig(context.getString(R.string.window_type_course_title), "", "", ""));
            popu.setBottomBarVisibility(View.GONE);
            // When the menu closes, the course fragment is removed from the support fragment
            // manager, but only while the host is an active TXBaseActivity;
            // commitAllowingStateLoss lets this happen after the state is saved.
            popu.setOnDismissListener(new TXPullUpMenuView.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (context instanceof TXBaseActivity && ((TXBaseActivity) context).isActive()) {
                        context.getSupportFragmentManager().beginTransaction().remove(courseListFragment).commitAllowingStateLoss();
                    }
                }
            });

            courseListFragment.setOnItemClickListener(new TXOnItemClickListener<TXTypeCourseModel.Course>() {
                @Override
                public void onItemClick(TXTypeCourseModel.Course obj, View cell) {
                    // The caller's listener is optional, and the picker closes after every tap
                    // either way.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(obj, cell);
                    }
                    popu.dismiss();
                }
            });

            // With the flag true the back button just closes this picker; with it false the button
            // is hidden.
            if (isShowBackButton) {
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popu.dismiss();
                    }
                });
            } else {
                backBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e(TAG, e.toString());
        }
    }

    /**
     * Same flow as the other pickers, but for teachers: it inflates the teacher layout and looks
     * up the TXTeacherListFragment by frame id. It then sets the campus context and shows the
     * menu. Item taps are forwarded and close the menu, and the fragment is removed on dismiss.
     * Any exception along the way is logged and no menu is shown.
     */
    public void teacherChoose(final FragmentActivity context, final TXContext txContext,
                              final TXOnItemClickListener<TXTypeTeacherModel.Teacher> onItemClickListener, boolean isShowBackButton) {
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.tx_window_type_teacher, null);
            Button backBtn = (Button) contentView.findViewById(R.id.window_type_teacher_list_frame_back_btn);
            final TXTeacherListFragment teacherListFragment =
                    (TXTeacherListFragment) context.getSupportFragmentManager().findFragmentById(R.id.window_type_teacher_list_frame);
            teacherListFragment.setTxContext(txContext);

            final TXPullUpMenuView popu = TXPullUpMenu.show(context, contentView,
                    new TXPullUpMenu.TXPullUpMenuConfig(context.getString(R.string.window_type_teacher_title), "", "", ""));
            popu.setBottomBarVisibility(View.GONE);
            popu.setOnDismissListener(new TXPullUpMenuView.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Removal is skipped unless the host is an active TXBaseActivity;
                    // commitAllowingStateLoss is used so the removal still works after the state
                    // has been saved.
                    if (context instanceof TXBaseActivity && ((TXBaseActivity) context).isActive()) {
                        context.getSupportFragmentManager().beginTransaction().remove(teacherListFragment).commitAllowingStateLoss();
                    }
                }
            });

            teacherListFragment.setOnItemClickListener(new TXOnItemClickListener<TXTypeTeacherModel.Teacher>() {
                @Override
                public void onItemClick(TXTypeTeacherModel.Teacher obj, View cell) {
                    // A missing listener only skips forwarding; the dismiss below still runs.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(obj, cell);
                    }
                    popu.dismiss();
                }
            });

            if (isShowBackButton) {
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popu.dismiss();
                    }
                });
            } else {
                backBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TXLog.e(TAG, e.toString());
        }
    }

    /**
     * Receives the URL text already trimmed; the input menu never calls it with empty or
     * whitespace-only text.
     */
    public interface OnUrlCompleteListener {
        void getUrl(String url);
    }
}
