/*
 * Holds a comment's body as rich-text parts (one text block, one voice clip and lists of images
 * and videos) and converts between them and a JSON array of typed items. parseJson sorts array
 * items by type into these slots, and getRichTextJson flattens them back in the order text, voice,
 * images, videos. isEmpty applies the same non-empty tests as the flattening, so it returns true
 * exactly when getRichTextJson would serialize an empty list.
 */
package com.baijiahulian.tianxiao.model;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class TXCommentContentModel extends TXDataModel {

    public TXRichTextLocalModel text;
    public TXRichTextLocalModel voice;
    public List<TXRichTextLocalModel> images = new ArrayList<>();
    public List<TXRichTextLocalModel> videos = new ArrayList<>();

    /**
     * A text part whose value is empty does not count as content, while any non-null voice does.
     */
    public boolean isEmpty() {
        if (text != null && !TextUtils.isEmpty(text.value)) {
            return false;
        }

        if (voice != null) {
            return false;
        }

        if (!images.isEmpty()) {
            return false;
        }

        if (!videos.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 返回 富文本 格式的json 串 可直接提交到服务器
     *
     * @return 富文本json格式串
     */
    public String getRichTextJson() {
        List<TXRichTextLocalModel> models = new ArrayList<>();
        if (text != null && !TextUtils.isEmpty(text.value)) {
            models.add(text);
        }

        if (voice != null) {
            models.add(voice);
        }

        if (!images.isEmpty()) {
            models.addAll(images);
        }

        if (!videos.isEmpty()) {
            models.addAll(videos);
        }

        return TXJsonUtil.parse(models);
    }

    public static TXCommentContentModel parseJson(String json) {
        // Text items are joined here so several type-1 entries collapse into one text part, e.g.
        // values "Good" and "Keep going" become "Good\nKeep going".
        StringBuilder sb = new StringBuilder();
        TXCommentContentModel contentModel = new TXCommentContentModel();
        if (TextUtils.isEmpty(json)) {
            return contentModel;
        }

        JsonArray array = TXJsonUtil.parseArray(json);

        if (array == null || array.size() <= 0) {
            return contentModel;
        }

        // Types map as 1 text, 2 image, 3 voice, 4 video; any other type is dropped, and a later
        // voice item replaces an earlier one.
        for (JsonElement jsonElement : array) {
            TXRichTextLocalModel model = TXRichTextLocalModel.modelWithJson(jsonElement);
            if (model == null) {
                continue;
            }

            if (model.type == 1) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(model.value);
            } else if (model.type == 3) {
                contentModel.voice = model;
            } else if (model.type == 2) {
                contentModel.images.add(model);
            } else if (model.type == 4) {
                contentModel.videos.add(model);
            }
        }

        String value = sb.toString();
        // text stays null when no type-1 item had content, so isEmpty and getRichTextJson skip it.
        if (!TextUtils.isEmpty(value)) {
            contentModel.text = new TXRichTextLocalModel(value);
        }
        return contentModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXCommentContentModel model = (TXCommentContentModel) o;

        // Compares all four parts with null-safe checks; hashCode combines the same fields, so
        // equal contents hash alike.
        if (text != null ? !text.equals(model.text) : model.text != null) return false;
        if (voice != null ? !voice.equals(model.voice) : model.voice != null) return false;
        if (images != null ? !images.equals(model.images) : model.images != null)
            return false;
        return videos != null ? videos.equals(model.videos) : model.videos == null;

    }

    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (voice != null ? voice.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + (videos != null ? videos.hashCode() : 0);
        return result;
    }
}
