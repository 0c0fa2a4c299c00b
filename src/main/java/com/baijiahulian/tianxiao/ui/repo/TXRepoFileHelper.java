/*
 * Keeps the selection state for picking repository files, keyed by an integer helper code in a
 * static concurrent map so that every screen given the same code shares one instance. Callers get
 * a helper, call init to set per-type limits and clear the selection, then route each tap through
 * checkSelectedModel, which adds or removes the file and moves the image, audio or video counter
 * for its storage type. When a counter reaches or leaves its limit, a refresh event for that type
 * is posted so list cells can redraw. getSelectedMediaList turns the selection into media models,
 * optionally swapping ids and urls through the repo data service, and caches that list until
 * release.
 */
package com.baijiahulian.tianxiao.ui.repo;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.event.TXRepoFileRefreshEvent;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.manager.TXCoreDataServiceManager;
import com.baijiahulian.tianxiao.model.TXExchangeStorageIdResultModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXRepoFileModel;
import com.baijiahulian.tianxiao.model.TXStorageModel;
import com.baijiahulian.tianxiao.model.TXWaitForExchangeModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.tianxiao.views.TXTips;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The type Repo file helper.
 */
public class TXRepoFileHelper {

    /**
     * The constant INTENT_IN_INT_HELPER_CODE.
     */
    public static final String INTENT_IN_INT_HELPER_CODE = "intent.in.int.helper.code";

    /**
     * Registry of helpers by helper code; an entry stays until release(int) removes it, so
     * activities and fragments holding the same code get the same instance.
     */
    private static final ConcurrentHashMap<Integer, TXRepoFileHelper> map = new ConcurrentHashMap<>();

    /**
     * The Max image count.
     */
    public int maxImageCount;
    /**
     * The Max audio count.
     */
    public int maxAudioCount;
    /**
     * The Max video count.
     */
    public int maxVideoCount;

    /**
     * The Current image count.
     */
    public int currentImageCount;
    /**
     * The Current audio count.
     */
    public int currentAudioCount;
    /**
     * The Current video count.
     */
    public int currentVideoCount;
    /**
     * Result of the last getSelectedMediaList that produced a list; while it is non-empty it is
     * handed back as is, and later selection changes are not reflected until release clears it.
     */
    private List<TXMediaModel> mExchangedModelList;
    /**
     * When true, getSelectedMediaList asks the server to replace each storage id with an exchanged
     * id and url before calling back.
     */
    private boolean needToExchange;

    /**
     * The Selected list.
     */
    public List<TXRepoFileModel> selectedList;
    /**
     * Pending exchange request; it is cancelled when a new exchange starts or on release.
     */
    private TXResourceManager.Cancelable mRequest;

    /**
     * Private so instances come only from get(int).
     */
    private TXRepoFileHelper() {
    }

    /**
     * Get tx repo file helper.
     *
     * @param helperCode the helper code
     * @return the tx repo file helper
     */
    public static TXRepoFileHelper get(int helperCode) {
        TXRepoFileHelper helper = map.get(helperCode);
        // A helper created here has a null selectedList until init runs, so init must come before
        // any selection call.
        if (helper == null) {
            helper = new TXRepoFileHelper();
            map.put(helperCode, helper);
        }
        return helper;
    }

    /**
     * 初始化
     *
     * @param maxImageCount image 最大
     * @param maxAudioCount 音频最大
     * @param maxVideoCount 视频最大
     * @param needExchange  是否向服务端请求 url
     */
    public void init(int maxImageCount, int maxAudioCount, int maxVideoCount,
                     boolean needExchange) {
        // release cancels a pending exchange and empties the cached media list, so the new limits
        // start with no stale result; the old selected list is cleared before a new one replaces
        // it.
        release();
        this.maxImageCount = maxImageCount;
        this.maxAudioCount = maxAudioCount;
        this.maxVideoCount = maxVideoCount;
        this.needToExchange = needExchange;

        currentImageCount = 0;
        currentAudioCount = 0;
        currentVideoCount = 0;

        selectedList = new ArrayList<>();
    }

    /**
     * Check image full boolean.
     *
     * @return the boolean
     */
    public boolean checkImageFull() {
        // After release the limits are 0, so this reads as full (0 >= 0) until init sets them
        // again.
        return currentImageCount >= maxImageCount;
    }

    /**
     * Check audio full boolean.
     *
     * @return the boolean
     */
    public boolean checkAudioFull() {
        return currentAudioCount >= maxAudioCount;
    }

    /**
     * Check video full boolean.
     *
     * @return the boolean
     */
    public boolean checkVideoFull() {
        return currentVideoCount >= maxVideoCount;
    }

    /**
     * Contains boolean.
     *
     * @param file the file
     * @return the boolean
     */
    public boolean contains(TXRepoFileModel file) {
        // Files without storage info are never selectable, so they report false without searching
        // the list.
        if (file.storageVO == null) return false;
        return selectedList.contains(file);
    }

    /**
     * Is enabled boolean.
     *
     * @param file the file
     * @return the boolean
     */
    public boolean isEnabled(TXRepoFileModel file) {
        TXStorageModel resource = file.storageVO;
        boolean check = false;
        if (resource != null) {
            // Type 2 is checked against images, 3 against audio and 4 against video; any other
            // type, or missing storage info, is disabled. Example: maxImageCount 3 with
            // currentImageCount 3 gives check false, so only the three selected images stay
            // enabled and can be deselected.
            switch (resource.type) {
                case 2:
                    check = !checkImageFull();
                    break;
                case 3:
                    check = !checkAudioFull();
                    break;
                case 4:
                    check = !checkVideoFull();
                    break;
                default:
                    return false;
            }
        } else {
            return false;
        }

        return selectedList.contains(file) || check;
    }

    /**
     * Check selected model boolean.
     *
     * @param file     the file
     * @param isSearch the is search
     * @return the boolean
     */
    public boolean checkSelectedModel(TXRepoFileModel file, boolean isSearch) {
        if (file.storageVO == null) {
            // Rejects files without storage info with a tip and leaves the selection unchanged.
            TXTips.show(R.string.tx_repo_tips_unsupported_type);
            return false;
        }
        // isSearch is cleared first and set again only after a successful add, so a removed file
        // or a refused add ends with false; getLastSelectFile skips files left true.
        file.isSearch = false;
        // Membership uses the list's equals, so a file already present is removed and any other is
        // offered to insertModel.
        if (selectedList.contains(file)) { //remove
            removeModel(file, true);
            return true;
        } else { //add
            boolean state = insertModel(file);
            if (state) file.isSearch = isSearch;
            return state;
        }
    }

    /**
     * Remove model boolean.
     *
     * @param file  the file
     * @param check the check
     * @return the boolean
     */
    public boolean removeModel(TXRepoFileModel file, boolean check) {
        // The counter for the file's type is decremented whether or not remove found the file, so
        // callers pass only files taken from selectedList; storageVO must be non-null.
        selectedList.remove(file);
        if (file.storageVO.type == 2) {
            currentImageCount--;
            // With check set, the refresh event fires only on the step down from full, e.g. max 3
            // and count going 3 to 2, which is when unselected cells of that type turn enabled
            // again. Each branch returns true when its counter reaches zero.
            if (check && maxImageCount - currentImageCount == 1) {
                EventUtils.postEvent(new TXRepoFileRefreshEvent(2)); //cell UI refresh
            }
            return currentImageCount == 0;
        } else if (file.storageVO.type == 3) {
            currentAudioCount--;
            if (check && maxAudioCount - currentAudioCount == 1) {
                EventUtils.postEvent(new TXRepoFileRefreshEvent(3)); //cell UI refresh
            }
            return currentAudioCount == 0;
        } else if (file.storageVO.type == 4) {
            currentVideoCount--;
            if (check && maxVideoCount - currentVideoCount == 1) {
                EventUtils.postEvent(new TXRepoFileRefreshEvent(4)); //cell UI refresh
            }
            return currentVideoCount == 0;
        }
        return false;
    }

    private boolean insertModel(TXRepoFileModel file) {
        // Each type branch refuses the add with an over-count tip when that type's limit is zero
        // or less or already reached; otherwise it appends the file and increments the counter.
        if (file.storageVO.type == 2 && (maxImageCount <= 0 || checkImageFull())) {
            //OVER_COUNT
            TXTips.show(R.string.tx_repo_tips_over_count);
            return false;
        } else if (file.storageVO.type == 2) { //图片类型
            if (maxImageCount <= 0 || checkImageFull()) {
                //OVER_COUNT
                TXTips.show(R.string.tx_repo_tips_over_count);
                return false;
            } else {
                selectedList.add(file);
                currentImageCount++;
                // Posts a refresh only when this add makes the type full, e.g. max 3 and count
                // going 2 to 3, so the remaining cells of that type can show as disabled.
                if (checkImageFull()) {
                    EventUtils.postEvent(new TXRepoFileRefreshEvent(2)); //cell UI refresh
                }
            }
        } else if (file.storageVO.type == 3) { //音频类型
            if (maxAudioCount <= 0 || checkAudioFull()) {
                //OVER_COUNT
                TXTips.show(R.string.tx_repo_tips_over_count);
                return false;
            } else {
                selectedList.add(file);
                currentAudioCount++;
                if (checkAudioFull()) {
                    EventUtils.postEvent(new TXRepoFileRefreshEvent(3)); //cell UI refresh
                }
            }
        } else if (file.storageVO.type == 4) { //视频类型
            if (maxVideoCount <= 0 || checkVideoFull()) {
                //OVER_COUNT
                TXTips.show(R.string.tx_repo_tips_over_count);
                return false;
            } else {
                selectedList.add(file);
                currentVideoCount++;
                if (checkVideoFull()) {
                    EventUtils.postEvent(new TXRepoFileRefreshEvent(4)); //cell UI refresh
                }
            }
        } else {
            //UNSUPPORTED TYPE 不支持图片、音频、视频以外的类型
            TXTips.show(TXContextManager.getInstance().getString(R.string.tx_repo_tips_unsupported_type));
            // Types other than 2, 3 and 4 are refused with an unsupported-type tip and nothing is
            // counted.
            return false;
        }
        return true;
    }

    /**
     * Gets selected count.
     *
     * @return the selected count
     */
    public int getSelectedCount() {
        // Sum of the three per-type counters rather than selectedList.size(); the two agree while
        // every change goes through insertModel and removeModel.
        return currentImageCount + currentAudioCount + currentVideoCount;
    }

    /**
     * Get selected media list.
     *
     * @param context  the context
     * @param callback the callback
     */
    public void getSelectedMediaList(TXContext context, final TXBaseDataService.TXDataServiceArrayListener<TXMediaModel> callback) {
        // A non-empty cached list is returned at once with result code 0; an empty or missing
        // cache is rebuilt from the current selection.
        if (mExchangedModelList != null && !mExchangedModelList.isEmpty()) {
            callback.onDataBack(TXServiceResultModel.resultWithCode(0L), mExchangedModelList, null);
            return;
        }
        final ArrayList<TXMediaModel> mediaModelList = new ArrayList<>();
        // Only files with storage info are converted, in selection order.
        loopSelectedFile(selectedList, mediaModelList);

        if (!needToExchange) { //不需向服务端请求
            // Without exchange, the converted list is cached and delivered synchronously.
            mExchangedModelList = mediaModelList;
            callback.onDataBack(TXServiceResultModel.resultWithCode(0L), mediaModelList, null);
        } else {
            // A previous exchange still in flight is cancelled, so only the latest request can
            // reach a callback.
            if (mRequest != null) {
                mRequest.cancel();
                mRequest = null;
            }
            //请求服务端,获得exId
            List<TXWaitForExchangeModel> exChangeList = new ArrayList<>();
            for (TXMediaModel mediaModel : mediaModelList) {
                // Each pending item carries the storage id and a kind flag: media type 0 (what
                // convertToMediaModel gives storage type 2) maps to 1, and media types 1 and 2 map
                // to 2.
                exChangeList.add(new TXWaitForExchangeModel(mediaModel.getId(), mediaModel.getType() == 0 ? 1 : 2));
            }
            mRequest = TXCoreDataServiceManager.get(context).getRepoDataService().batchExchangeStorageIdUrl(this, exChangeList,
                    new TXBaseDataService.TXDataServiceArrayListener<TXExchangeStorageIdResultModel>() {
                        @Override
                        public void onDataBack(TXServiceResultModel resultModel, List<TXExchangeStorageIdResultModel> response, Object tag) {
                            if (resultModel.code == 0L) {
                                if (response != null) {
                                    for (TXMediaModel mediaModel : mediaModelList) {
                                        // Each media model takes the first response entry whose
                                        // unifiedId equals its current id, copies in that entry's
                                        // id and url, and removes the entry so it cannot match a
                                        // later model; models with no match keep their storage id
                                        // and url.
                                        for (Iterator<TXExchangeStorageIdResultModel> it = response.iterator(); it.hasNext(); ) {
                                            TXExchangeStorageIdResultModel resultModel1 = it.next();
                                            if (mediaModel.getId() == resultModel1.unifiedId) {
                                                mediaModel.setId(resultModel1.id);
                                                mediaModel.setUrl(resultModel1.url);
                                                it.remove();
                                                break;
                                            }
                                        }
                                    }
                                    // The exchanged list is cached and passed on with the server's
                                    // result model and tag.
                                    mExchangedModelList = mediaModelList;
                                    callback.onDataBack(resultModel, mediaModelList, tag);
                                }
                            } else {
                                // On a non-zero code the callback gets a null list and nothing is
                                // cached.
                                callback.onDataBack(resultModel, null, tag);
                            }
                        }
                    }, null);
        }
    }

    private void loopSelectedFile(List<TXRepoFileModel> list, ArrayList<TXMediaModel> results) {
        if (!list.isEmpty()) {
            for (TXRepoFileModel model : list) {
                TXStorageModel resource = model.storageVO;
                if (resource == null) continue;
                results.add(convertToMediaModel(resource));
            }
        }
    }

    /**
     * Convert to media model tX media model.
     *
     * @param resource the resource
     * @return the tX media model
     */
    public TXMediaModel convertToMediaModel(TXStorageModel resource) {
        TXMediaModel mediaModel = new TXMediaModel();
        // Storage types 2, 3 and 4 become media types 0, 1 and 2, and only type 4 copies a cover
        // url; any other type leaves the media type unset. Example: storage type 3 with seconds 12
        // gives media type 1 with length 12, while mills goes into duration.
        if (resource.type == 2) {
            mediaModel.setType(0);
        } else if (resource.type == 3) {
            mediaModel.setType(1);
        } else if (resource.type == 4) {
            mediaModel.setType(2);
            mediaModel.setCoverUrl(resource.coverUrl);
        }
        mediaModel.setUrl(resource.url);
        mediaModel.setWidth(resource.width);
        mediaModel.setHeight(resource.height);
        mediaModel.setDuration(resource.mills);
        mediaModel.setLength(resource.seconds);
        mediaModel.setFileSize(resource.size);

        mediaModel.setId(resource.id);
        // Every converted model gets upload status 2.
        mediaModel.setUploadStatus(2);
        return mediaModel;
    }

    /**
     * Gets last select file.
     *
     * @return the last select file
     */
    public TXRepoFileModel getLastSelectFile() {
        // Walks selectedList from the newest entry backwards and returns the first file not
        // flagged isSearch; returns null when nothing is counted or every selected file carries
        // the flag.
        if (getSelectedCount() > 0) {
            for (int position = selectedList.size() - 1; position >= 0; position--) {
                TXRepoFileModel model = selectedList.get(position);
                if (!model.isSearch) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Release.
     *
     * @param helperCode the helper code
     */
    public void release(int helperCode) {
        // Clears the state, then drops the map entry, so the next get with this code builds a new
        // helper.
        release();
        map.remove(helperCode);
    }

    /**
     * Release.
     */
    public void release() {
        // Limits drop to 0, so every type reads as full until init runs again; the current
        // counters are left as they are and only init resets them.
        maxImageCount = 0;
        maxAudioCount = 0;
        maxVideoCount = 0;

        if (selectedList != null)
            selectedList.clear();
        if (mExchangedModelList != null)
            mExchangedModelList.clear();
        // Cancels a pending exchange request so a later one starts from nothing.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
}
