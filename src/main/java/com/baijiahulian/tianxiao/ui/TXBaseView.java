package com.baijiahulian.tianxiao.ui;

/**
 * Contract for a view that receives its presenter through setPresenter.
 */
public interface TXBaseView<T> {
    /**
     * 设置view的presenter
     *
     * @param presenter 该view的presenter
     */
    void setPresenter(T presenter);

}
