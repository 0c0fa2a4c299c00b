package com.baijiahulian.tianxiao.ui;

import com.baijiahulian.vellelor.ui.TXBaseFragment;

/**
 * 搜索功能抽象fragment
 * 在fragment内部处置搜索结果显示页面
 * 需要实现fragment自身展示搜搜结果相关逻辑
 */
public abstract class TXAbsSearchFragment extends TXBaseFragment implements TXAbsSearchInterface {
}
