/*
 * Remembers the ids of recent pass-through messages so that repeats can be dropped. The id set is
 * loaded lazily from TXCommonCache as JSON and kept in memory. Each time a new id is added, ids
 * older than three days relative to the new message's time are pruned and the whole set is written
 * back to the cache.
 */
package com.baijiahulian.tianxiao.push;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.cache.TXCommonCache;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.push.model.TXPushMessageIdModel;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 功能描述： 过滤重复消息
 *
 */
class TXPushMessageFilter {

    private static final String TAG = TXPushMessageFilter.class.getName();
    private static final String CACHE_KEY_PUSH_MESSAGE_IDS = "push.message.ids";

    /**
     * Null until first use. After that it is the working copy: the cache is written, but not read
     * again.
     */
    private Set<TXPushMessageIdModel> mReceiveMessageIdSet;

    private TXPushMessageFilter() {
    }

    public static TXPushMessageFilter getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        public static final TXPushMessageFilter instance = new TXPushMessageFilter();
    }

    private Set<TXPushMessageIdModel> getPushMessageId() {
        if (mReceiveMessageIdSet == null) {
            mReceiveMessageIdSet = new HashSet<>();

            String json = TXCommonCache.getInstance().getString(CACHE_KEY_PUSH_MESSAGE_IDS, "");
            // An empty cache gives an empty set, so the first message with no stored ids is never
            // treated as a repeat.
            if (TextUtils.isEmpty(json)) {
                return mReceiveMessageIdSet;
            } else {
                List<TXPushMessageIdModel> ids = TXJsonUtil.getModelList(json, new TypeToken<List<TXPushMessageIdModel>>() {
                }.getType());
                for (TXPushMessageIdModel model : ids) {
                    mReceiveMessageIdSet.add(model);
                }
                return mReceiveMessageIdSet;
            }
        } else {
            return mReceiveMessageIdSet;
        }
    }

    private void savePushMessageId(Set<TXPushMessageIdModel> ids) {
        mReceiveMessageIdSet = ids;
        TXCommonCache.getInstance().putString(CACHE_KEY_PUSH_MESSAGE_IDS, TXJsonUtil.parse(mReceiveMessageIdSet));
    }

    /**
     * 过滤过期的消息，只保留晚于 time 的消息
     *
     * @param ids
     * @return
     */
    private Set<TXPushMessageIdModel> filterOverdueMessage(Set<TXPushMessageIdModel> ids, long time) {
        Set<TXPushMessageIdModel> filterIds = new HashSet<>();
        for (TXPushMessageIdModel idModel : ids) {
            // Strictly greater, so an id whose time equals the cutoff is removed.
            if (idModel.time > time) {
                filterIds.add(idModel);
            }
        }
        return filterIds;
    }

    public boolean filterRepeatMessage(TXPushMessageIdModel messageId) {
        // Null or empty ids cannot be tracked, so such messages always pass.
        if (messageId != null && !TextUtils.isEmpty(messageId.id)) {
            Set<TXPushMessageIdModel> ids = getPushMessageId();
            // contains relies on TXPushMessageIdModel's equals and hashCode, so those decide which
            // fields make two messages the same.
            if (ids.contains(messageId)) {
                return true;
            } else {
                ids.add(messageId);
                //保留 3 天内的消息
                savePushMessageId(filterOverdueMessage(ids, messageId.time - 1000 * 60 * 60 * 24 * 3));
                return false;
            }
        } else {
            return false;
        }
    }
}
