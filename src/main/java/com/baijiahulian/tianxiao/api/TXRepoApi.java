/*
 * Works on file repositories in the common module of the V2 host. It pages through repositories
 * and their folders, searches files across repositories, fetches breadcrumbs for a folder, and
 * exchanges batches of storage ids for URLs. Each paged request fixes the page size at 20 and
 * hands pageIndex to the base class's createPageInfo before adding its own fields.
 */
package com.baijiahulian.tianxiao.api;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXWaitForExchangeModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TXRepoApi extends TXAbsBaseApiV2 {
    public TXRepoApi(TXContext context) {
        super(context);
    }

    @Override
    public String getHost(TXDeployManager.EnvironmentType environmentType) {
        return super.getHost(environmentType) + TXApiConstants.COMMON_MODEL_PATH;
    }

    public TXResourceManager.Cancelable getRepoList(Object tag, int pageIndex, ITXApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Repositories are requested ordered by updateTime with orderType "2" (a string here,
        // while getRepoFileList sends an int) and type 3.
        createPageInfo(params, pageIndex, 20);
        params.put("orderField", "updateTime");
        params.put("orderType", "2");
        params.put("type", 3);
        return doPostJson(tag, "/file/pageRepo", params, callback);
    }

    public TXResourceManager.Cancelable getRepoFileList(Object tag, int pageIndex, long repoId, long repoPathId, String name, String orderField, int orderType, ITXApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Sort field and order come from the caller. name is sent only when non-empty, and pid
        // only when repoPathId is positive, so 0 sends no pid at all.
        createPageInfo(params, pageIndex, 20);
        params.put("orderField", orderField);
        params.put("orderType", orderType);
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        params.put("repoId", repoId);
        if (repoPathId > 0) {
            params.put("pid", repoPathId);
        }
        return doPostJson(tag, "/file/pageFileNode", params, callback);
    }

    public TXResourceManager.Cancelable searchGlobalRepoFile(Object tag, int pageIndex, String name, ITXApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        createPageInfo(params, pageIndex, 20);
        // Unlike getRepoFileList, name is sent even when it is null or empty.
        params.put("name", name);
        return doPostJson(tag, "/file/queryFileRepoNode", params, callback);
    }

    public TXResourceManager.Cancelable batchExchangeStorageIdUrl(Object tag, List<TXWaitForExchangeModel> waitForExchangeList, ITXApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The list is placed in the map unchanged under exchangeStorageIdUrlDTOList.
        params.put("exchangeStorageIdUrlDTOList", waitForExchangeList);
        return doPostJson(tag, "/file/batchExchangeStorageIdUrl", params, callback);
    }

    public TXResourceManager.Cancelable getBreadCrumbs(Object tag, long repoId, long pid, ITXApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // pid and repoId are always sent, including when they are 0.
        params.put("pid", pid);
        params.put("repoId", repoId);
        return doPostJson(tag, "/file/getBreadcrumbs", params, callback);
    }

}
