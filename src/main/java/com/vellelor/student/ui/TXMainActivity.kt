/*
 * Shows a paged list of the student's lessons for a chosen date range and opens a tapped lesson in
 * its playback or live room. calendarFilter holds the current range: initData sets it to the
 * current week, and both filter UIs built by setupFilter (an embedded calendar fragment on big
 * tablets, a drop-down tab elsewhere) replace it and call refresh. onRefresh resets pageIndex to
 * 1, and loadLessons fetches 20 lessons per page, replacing or appending rows by the page number
 * returned in the callback tag. The account is fetched once in onCreate, and both pending requests
 * and the update listener are released in onDestroy.
 */
package com.vellelor.student.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.baijiahulian.tianxiao.base.TXContext
import com.baijiahulian.tianxiao.base.type.TXDate
import com.baijiahulian.tianxiao.base.util.TXResourceManager
import com.baijiahulian.tianxiao.manager.TXUpdateManagerV2
import com.baijiahulian.tianxiao.service.TXBaseDataService
import com.baijiahulian.tianxiao.service.TXPageModel
import com.baijiahulian.tianxiao.service.TXServiceResultModel
import com.baijiahulian.vellelor.ui.TXBaseListActivityV2
import com.baijiahulian.tianxiao.ui.calendar.fragment.TXCalendarPickerFragment
import com.baijiahulian.tianxiao.ui.calendar.listener.TXCalendarPickerResultListener
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarPickerModel
import com.baijiahulian.tianxiao.ui.calendar.viewmodel.TXCalendarPickerViewModel
import com.baijiahulian.tianxiao.utils.TXContextUtil
import com.baijiahulian.tianxiao.views.TXTips
import com.baijiahulian.vellelor.views.dropDownMenu.TXDropDownMenu
import com.baijiahulian.tianxiao.views.dropDownMenu.TXOnItemClickListener
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.vellelor.student.R
import com.vellelor.student.model.TXAccountModel
import com.vellelor.student.model.TXLessonModel
import com.vellelor.student.ui.setting.TXSettingActivity
import unnamed.AccountManager
import unnamed.CampusServices
import unnamed.LessonCell
import unnamed.SettingDialog
import unnamed.ScreenUtilsKt.isBigTablet
import unnamed.ScreenUtilsKt.isTablet
import java.util.Calendar

class TXMainActivity : TXBaseListActivityV2<TXLessonModel>(), TXCalendarPickerResultListener {

    /**
     * Handle to the in-flight lesson request; loadLessons cancels it before starting another, and
     * onDestroy cancels it too.
     */
    private var lessonCancelable: TXResourceManager.Cancelable? = null
    private var accountCancelable: TXResourceManager.Cancelable? = null
    private lateinit var updateListener: TXUpdateManagerV2.AppUpdateListener
    private lateinit var calendarFilter: TXCalendarPickerModel
    private lateinit var calendarFilterViewModel: TXCalendarPickerViewModel
    /**
     * Passed with every lesson and account request, and set to null in onDestroy.
     */
    private var requestTag: Any?

    internal var pageIndex = 1

    init {
        requestTag = Any()
    }

    /**
     * itemData is not used; the page fetched is whatever pageIndex holds, which a successful load
     * has already advanced.
     */
    override fun onLoadMore(itemData: TXLessonModel?) {
        reloadLessons(itemData)
    }

    override fun onItemClick(itemData: TXLessonModel?, itemView: View?) {
        openLesson(itemData, itemView)
    }

    override fun bindContentView(): Boolean {
        setContentView(R.layout.tx_activity_main)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCenterTitle("我的直播课")
        // Tablets get the settings as a dialog over this screen; other devices open a separate
        // settings activity.
        setRight("设置", object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isTablet(this@TXMainActivity)) {
                    SettingDialog.Companion!!.show(txContext, supportFragmentManager)
                } else {
                    TXSettingActivity.launcher.launch(txContext)
                }
            }
        })

        setupFilter()
        loadAccount()

        // The listener is unregistered in onDestroy, so the update manager does not keep it after
        // the activity is destroyed.
        updateListener = TXUpdateManagerV2.AppUpdateListener(this)
        TXUpdateManagerV2.getInstance().registerUpdateListener(updateListener)
    }

    override fun initData() {
        super.initData()
        // Builds the current week: start is the week's first day from TXDate, and end is one
        // second before the same moment seven days later. For example, a start of Monday 00:00:00
        // gives an end of Sunday 23:59:59.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = TXDate(calendar.timeInMillis).firstDayOfWeek

        val startDate = TXDate(calendar.timeInMillis)
        calendar.add(Calendar.DAY_OF_MONTH, 7)
        calendar.add(Calendar.SECOND, -1)
        val endDate = TXDate(calendar.timeInMillis)
        // calendarFilter is lateinit and setupFilter reads it, so this must run before onCreate
        // reaches setupFilter.
        calendarFilter = TXCalendarPickerModel(1, startDate, endDate)
    }

    /**
     * setIntent makes later getIntent calls see the new intent, and the list reloads for the
     * campus it carries.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        mCampusId = TXContextUtil.getCampusId(intent)
        mCampusName = TXContextUtil.getCampusName(intent)
        refresh()
    }

    /**
     * Both requests are cancelled so their callbacks do not update this screen after it is gone.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (lessonCancelable != null) {
            lessonCancelable!!.cancel()
            lessonCancelable = null
        }
        if (accountCancelable != null) {
            accountCancelable!!.cancel()
            accountCancelable = null
        }
        requestTag = null
        TXUpdateManagerV2.getInstance().unregisterUpdateListener(updateListener)
    }

    //region dropdown filter
    private fun setupFilter() {
        // Picker bounds: midnight today minus one year as the minimum, then two years forward from
        // that as the maximum, so today plus one year.
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.add(Calendar.YEAR, -1)

        val minDate = TXDate(calendar.timeInMillis)

        calendar.add(Calendar.YEAR, 2)
        val maxDate = TXDate(calendar.timeInMillis)

        // if pad
        if (isBigTablet(this)) {
            val dropDownMenu = findViewById<TXDropDownMenu>(R.id.drop_menu)
            dropDownMenu.visibility = View.GONE

            val filterContainer = findViewById<FrameLayout>(R.id.fl_filter_container)
            filterContainer.visibility = View.VISIBLE
            val fm = supportFragmentManager

            // Looking the fragment up by tag keeps a second calendar from being added when the
            // fragment manager already holds one.
            val fragment = fm.findFragmentByTag("CALENDAR_FILTER")

            if (fragment == null) {
                val filterFragment = TXCalendarPickerFragment.newInstance(this,
                        1,
                        calendarFilter.startDate,
                        calendarFilter.endDate,
                        minDate,
                        maxDate)
                filterFragment.setListener(this)
                // commitAllowingStateLoss lets the add go through even if the activity's state has
                // already been saved.
                fm.beginTransaction().add(R.id.fl_filter_container, filterFragment, "CALENDAR_FILTER").commitAllowingStateLoss()
            }
        } else {
            val dropDownMenu = findViewById<TXDropDownMenu>(R.id.drop_menu)
            dropDownMenu.visibility = View.VISIBLE

            val filterContainer = findViewById<FrameLayout>(R.id.fl_filter_container)
            filterContainer.visibility = View.GONE

            // On smaller screens the view model fills the drop-down panel, and
            // CalendarFilterListener receives the picked range.
            calendarFilterViewModel = TXCalendarPickerViewModel(this,
                    findViewById<TXDropDownMenu>(R.id.drop_menu), minDate, maxDate)
            calendarFilterViewModel.setItemClickListener(CalendarFilterListener(calendarFilterViewModel, this))

            // One tab whose text is the current range; CalendarFilterListener later rewrites it.
            findViewById<TXDropDownMenu>(R.id.drop_menu).setTabs(arrayOf(calendarFilter.dateStr))
            findViewById<TXDropDownMenu>(R.id.drop_menu).setOnTabClickListener(object : TXDropDownMenu.IOnTabClickListener {
                override fun onTabClickListener(tabIndex: Int): View? {
                    var contentView: View? = null

                    // Only tab 0 has a panel; any other index returns null.
                    when (tabIndex) {
                        0 -> {
                            calendarFilterViewModel.initData(tabIndex, calendarFilter)
                            contentView = calendarFilterViewModel.view
                        }
                    }
                    return contentView
                }
            })

            findViewById<TXDropDownMenu>(R.id.drop_menu).setGetContentHeight(ContentHeightGetter)
        }
    }

    /**
     * Called on the tablet path by the calendar fragment; the new range replaces the filter and
     * the list reloads from page 1.
     */
    override fun onResult(type: Int, selectedStartDate: TXDate, selectedEndDate: TXDate) {
        calendarFilter = TXCalendarPickerModel(type, selectedStartDate, selectedEndDate)
        refresh()
    }

    /**
     * Handles a pick in the drop-down: updates the tab text at the view model's tabPosition,
     * stores the range on the activity, then refreshes.
     */
    private class CalendarFilterListener internal constructor(private val calendarViewModel: TXCalendarPickerViewModel,
                                                              private val activity: TXMainActivity) : TXOnItemClickListener<TXCalendarPickerModel> {

        override fun onDoItemClick(itemData: TXCalendarPickerModel) {
            onFilterSelected(itemData)
        }

        fun onFilterSelected(data: TXCalendarPickerModel) {
            val dropDownMenu = activity.findViewById<TXDropDownMenu>(R.id.drop_menu)
            dropDownMenu.setTabText(data.dateStr, calendarViewModel.tabPosition)
            activity.calendarFilter = data
            activity.refresh()
        }
    }

    /**
     * Returns 100 for tab 0 and -1 for any other index.
     */
    internal object ContentHeightGetter : TXDropDownMenu.IGetContentHeight {
        override fun getContentHeight(index: Int): Int {
            when (index) {
                0 -> return 100
                else -> return -1
            }
        }

    }


//endregion

    fun reloadLessons(model: TXLessonModel?) {
        // The model argument is ignored; pageIndex alone selects the page.
        loadLessons()
    }

    override fun onRefresh() {
        // Resetting to page 1 makes the callback replace all rows instead of appending.
        pageIndex = 1
        loadLessons()
    }

    override fun onCreateCell(type: Int): TXBaseListCellV2<TXLessonModel> {
        return LessonCell()
    }

    /**
     * Playback is checked first, so a lesson with a playback roomId above 0 opens playback even if
     * it also has a live room. Only when both room ids are 0 or less is a tip shown.
     */
    fun openLesson(model: TXLessonModel?, view: View?) {
        super.onItemClick(model, view)

        if (model == null) {
            return
        }

        if (model.playback.roomId > 0) {

            PBRoomUI.enterPBRoom(this@TXMainActivity,
                    model.playback.roomId.toString(), model.playback.token, "-1",
                    PlaybackEnterFailedListener)
        } else if (model.liveRoom.roomId > 0) {

            // The user number is sent as a string, and the role is mapped through LPUserType.from.
            val roomUserModel = LiveSDKWithUI.LiveRoomUserModel(model.liveRoom.userName, model.liveRoom.userAvatar,
                    model.liveRoom.userNumber.toString(), LPConstants.LPUserType.from(model.liveRoom.userRole))
            LiveSDKWithUI.enterRoom(this@TXMainActivity, model.liveRoom.roomId, model.liveRoom.sign,
                    roomUserModel, LiveEnterErrorListener)
        } else {
            TXTips.show("开课前2小时可进入直播间")
        }
    }

    /**
     * The earlier request is cancelled but the field is overwritten only once the new one starts.
     */
    private fun loadLessons() {
        if (lessonCancelable != null) {
            lessonCancelable!!.cancel()
        }
        val service = CampusServices.Companion!!.forContext(txContext).lessonService
        // pageIndex is passed as the last argument, and the callback reads it back from tag. This
        // ties each response to the page it asked for, even if pageIndex changed meanwhile.
        lessonCancelable = service.fetchLessons(requestTag,
                calendarFilter.startDate.milliseconds, calendarFilter.endDate.milliseconds,
                pageIndex, 20, object : TXBaseDataService.TXDataServiceArrayPageListener<TXLessonModel> {

            override fun onDataBack(result: TXServiceResultModel,
                                    page: TXPageModel?,
                                    array: List<TXLessonModel>?,
                                    tag: Any?) {
                // Results that arrive after the activity is no longer active are dropped.
                if (!isActive) {
                    return
                }

                val pageIndex = tag as Int
                // Code 0 is success. Page 1 replaces the list and later pages append; for example,
                // a response for page 3 appends and sets pageIndex to 4. On failure pageIndex is
                // left as it was, so the next load asks for the same page.
                if (result.code == 0L) {
                    if (pageIndex == 1) {
                        mListView.setAllData(array)
                    } else {
                        mListView.appendData(array)
                    }
                    this@TXMainActivity.pageIndex = pageIndex + 1
                } else {
                    if (pageIndex == 1) {
                        mListView.showRefreshError(this@TXMainActivity, result.code, result.message)
                    } else {
                        mListView.showLoadMoreError(this@TXMainActivity, result.code, result.message)
                    }
                }
            }
        }, pageIndex)
    }

    /**
     * Only a successful result reaches AccountManager; failures are ignored without a message.
     */
    private fun loadAccount() {
        if (accountCancelable != null) {
            accountCancelable!!.cancel()
        }
        val service = CampusServices.Companion!!.forContext(txContext).accountService
        accountCancelable = service.fetchAccount(requestTag,
                object : TXBaseDataService.TXDataServiceObjectListener<TXAccountModel> {
                    override fun onDataBack(result: TXServiceResultModel, data: TXAccountModel?, tag: Any?) {
                        if (!isActive) {
                            return
                        }
                        if (result.code == 0L) {
                            AccountManager.Companion!!.getInstance().updateAccount(data!!)
                        }
                    }
                }, null)
    }

    /**
     * Stateless, so a single instance serves every playback entry; the SDK's error text is
     * appended to the tip.
     */
    private object PlaybackEnterFailedListener : PBRoomUI.OnEnterPBRoomFailedListener {
        override fun onEnterPBRoomFailed(errorMsg: String) {
            TXTips.show("回放出错了，$errorMsg")
        }
    }

    private object LiveEnterErrorListener : LiveSDKWithUI.LiveSDKEnterRoomListener {
        override fun onError(s: String) {
            TXTips.show("直播间出错了，$s")
        }
    }

    companion object Launcher {

        /**
         * FLAG_ACTIVITY_NEW_TASK is needed because androidContext may not be an Activity.
         */
        fun launch(txContext: TXContext) {
            val intent = Intent(txContext.androidContext, TXMainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            TXContextUtil.wrapIntent(intent, txContext)
            txContext.androidContext.startActivity(intent)
        }
    }

}
