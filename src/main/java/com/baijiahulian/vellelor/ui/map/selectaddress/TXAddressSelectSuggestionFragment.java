/*
 * Lists the places that match an address keyword within a city, and lets the user pick one or open
 * a city picker. The presenter fills the list through showSearchPOIs or showSearchPOIsError. A row
 * whose id is CELL_HELP_ID is drawn as a tip cell and opens the city picker; any other row becomes
 * the result. The arguments may hold a ready "poi.list", or a "city" and "street" to search for.
 * The presenter's search key is also the text highlighted in each suggestion row, and setPresenter
 * has to be called before onActivityCreated.
 */
package com.baijiahulian.vellelor.ui.map.selectaddress;

import com.baijiahulian.tianxiao.ui.map.selectaddress.TXAddressSelectContract;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.vellelor.ui.TXBaseListFragmentV2;
import com.baijiahulian.tianxiao.ui.cell.TXMapSuggestionCell;
import com.baijiahulian.tianxiao.ui.cell.TXMapSuggestionTipCell;
import com.baijiahulian.tianxiao.ui.listener.TXOnGetHighLightKeyListener;
import com.baijiahulian.tianxiao.ui.map.TXSelectCityActivity;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import java.util.List;

public class TXAddressSelectSuggestionFragment extends TXBaseListFragmentV2<TXMapAddressModel> implements
        TXOnGetHighLightKeyListener, TXAddressSelectContract.SuggestionView {

    public static final String TAG = "TXAddressSelectSuggestionFragment";

    /**
     * getItemViewType returns these values, and onCreateCell compares against them to pick the
     * cell class.
     */
    private static int CELL_TYPE_SUGGESTION = 1;
    private static int CELL_TYPE_TIP = 2;

    private TXAddressSelectContract.Presenter mPresenter;

    /**
     * Sets no arguments. Without any, onActivityCreated loads nothing, and the list stays empty
     * until the presenter pushes results.
     */
    public static TXAddressSelectSuggestionFragment newInstance() {
        TXAddressSelectSuggestionFragment fragment = new TXAddressSelectSuggestionFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tx_fragment_select_address_suggestion, container, false);
        // Tapping outside the list rows hides the keyboard. Returning false lets the touch
        // continue to other handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.hideSoftInput(getActivity());
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            @SuppressWarnings("unchecked")
            List<TXMapAddressModel> list = (List<TXMapAddressModel>) bundle.getSerializable("poi.list");
            // A stored list is shown as it is. Otherwise a search runs, and it silently sends
            // nothing if "city" or "street" is missing or empty.
            if (list != null) {
                showSearchPOIs(list);
            } else {
                String city = bundle.getString("city");
                String address = bundle.getString("street");
                mPresenter.getSearchSuggestion(city, address);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the last query from the city and search key the presenter holds.
        mPresenter.getSearchSuggestion(mPresenter.getCity(), mPresenter.getSearchKey());
    }

    @Override
    public void onLoadMore(TXMapAddressModel data) {

    }

    @Override
    public int getListViewId() {
        return R.id.rv_listview;
    }

    @Override
    public int getItemViewType(@Nullable TXMapAddressModel item) {
        // The help row that the presenter appends (id -1) becomes a tip cell. Every other row, and
        // a null item, becomes a suggestion cell.
        if (item != null && item.id == TXAddressSelectPresenter.CELL_HELP_ID) {
            return CELL_TYPE_TIP;
        }
        return CELL_TYPE_SUGGESTION;
    }

    @Override
    public TXBaseListCellV2<TXMapAddressModel> onCreateCell(int cellType) {
        if (cellType == CELL_TYPE_SUGGESTION) {
            // The suggestion cell is given this fragment, so it can ask onGetHighLightKey which
            // text to highlight.
            return new TXMapSuggestionCell(this);
        } else {
            return new TXMapSuggestionTipCell();
        }
    }

    @Override
    public void onItemClick(TXMapAddressModel data, View view) {
        if (data == null) {
            return;
        }
        // Choosing the help row opens the city picker instead of setting a result.
        if (data.id == com.baijiahulian.vellelor.ui.map.selectaddress.TXAddressSelectPresenter.CELL_HELP_ID) {
            toSelectCity();
            return;
        }
        mPresenter.setResult(data);
    }

    @Override
    public void setPresenter(TXAddressSelectContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showSearchPOIs(List<TXMapAddressModel> poiList) {
        // When there is no list view, incoming results are dropped.
        if (mListView == null) {
            return;
        }
        mListView.setAllData(poiList);
        mListView.smoothScrollToTop();
    }

    @Override
    public void showSearchPOIsError(final long code, final String msg) {
        if (mListView == null) {
            return;
        }
        mListView.setAllData(null);
        // Posting shows the error after the list has applied the empty data.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.showRefreshError(getContext(), code, msg);
            }
        });
    }

    @Override
    public void toSelectCity() {
        // Starts the city picker with this fragment as the result target and request code 100.
        TXSelectCityActivity.launchForResult(getActivity(), this, 100);
    }

    @Override
    public void clearSearchResult() {
        if (mListView == null) {
            return;
        }
        mListView.refresh();
    }

    @Override
    public String onGetHighLightKey() {
        // The highlighted text in each suggestion row is the presenter's current search key, which
        // is null until setAddress is called.
        return mPresenter.getSearchKey();
    }
}
