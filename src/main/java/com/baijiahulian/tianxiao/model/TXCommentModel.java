/*
 * Describes one comment, with its class, lesson, teacher, student, score, text, media and sharing
 * links, as read from a server JSON object. The constructor fills every nested reference with an
 * empty placeholder, and modelWithJson then overwrites them from the object, reading class and
 * lesson keys from its top level rather than from nested objects. Identity is the comment id
 * alone.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 评语实体
 */
public class TXCommentModel extends TXDataModel {

    /**
     * 评语id
     */
    public long id;

    /**
     * 班级信息
     */
    public TXClassModel classModel;

    /**
     * 课程信息
     */
    public TXLessonModel lesson;

    /**
     * 老师信息
     */
    public TXTeacherModel teacher;

    /**
     * 学生信息
     */
    public TXStudentModel student;

    /**
     * 创建时间
     */
    public TXDate createTime;

    /**
     * 更新时间
     */
    public TXDate updateTime;

    /**
     * 评分 e.g: 96分
     */
    public int score;

    /**
     * 评语内容
     */
    public String content;

    /**
     * 图片数组
     */
    public List<TXMediaModel> images = new ArrayList<>();

    /**
     * 音频实体
     */
    public TXMediaModel audio;

    /**
     * 评语分享卡片链接
     * 注意: 需要判空 分享按钮 是否展示
     */
    public String sharePosterUrl;

    /**
     * 评语来源 <0: 无; 0: 老师手动写; 2: 后台评估>
     */
    public int sourceType;

    /**
     * 评论类型 <0: 全班; 1: 单人>
     */
    public int type;

    /**
     * 视频数组
     */
    public List<TXMediaModel> videos;

    /**
     * 编辑状态 <0: 不可编辑; 1: 可编辑>
     */
    public int editStatus;

    /**
     * <p>
     * 评语状态 <0: 已发送; 1: 草稿>
     */
    public boolean isDraft;

    /**
     * 分享卡片的二维码链接
     */
    public String shareQrUrl;

    /**
     * Only sourceType 0 counts; modelWithJson stores -1 when the key is absent, so a comment with
     * no source reads as not from a teacher.
     */
    public boolean isFromTeacher() {
        return sourceType == 0;
    }

    public boolean isEditable() {
        return editStatus == 1;
    }

    /**
     * type 0 is the whole-class comment, per the type field's doc.
     */
    public boolean isFirstComment() {
        return type == 0;
    }

    /**
     * Divides the stored score by 100 as a float, e.g. 9650 becomes "96.5" and 9600 becomes
     * "96.0".
     */
    public String getScore() {
        return String.valueOf(score / 100f);
    }

    public TXCommentModel() {
        images = new ArrayList<>();
        audio = new TXMediaModel();
        videos = new ArrayList<>();
        classModel = new TXClassModel();
        lesson = new TXLessonModel();
        teacher = new TXTeacherModel();
        student = new TXStudentModel();
        // Both dates start from 0, the same value modelWithJson uses when a time key is missing.
        createTime = new TXDate(0);
        updateTime = new TXDate(0);
    }

    public static TXCommentModel modelWithJson(JsonElement jsonElement) {
        TXCommentModel model = new TXCommentModel();
        // When the element fails isValidJson, the constructor's placeholders are returned
        // untouched with id 0.
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            model.id = TXJsonUtil.getLong(jsonObject, "commentId", 0);
            model.score = TXJsonUtil.getInt(jsonObject, "score", 0);
            model.content = TXJsonUtil.getString(jsonObject, "content", "");
            // Each image and video is appended to the list made in the constructor, one
            // TXMediaModel per array index; a missing array leaves the list empty.
            JsonArray images = TXJsonUtil.getJsonArray(jsonObject, "images");
            if (images != null) {
                int count = images.size();
                for (int i = 0; i < count; i++) {
                    TXMediaModel mediaModel = TXMediaModel.modelWithJsonForImage(TXJsonUtil.getJsonObject(images, i));
                    model.images.add(mediaModel);
                }
            }
            // audio is replaced by whatever the audio parser returns for the nested object, so the
            // constructor's placeholder does not survive a valid parse.
            model.audio = TXMediaModel.modelWithJsonForAudio(TXJsonUtil.getJsonObject(jsonObject, "audio"));
            JsonArray videos = TXJsonUtil.getJsonArray(jsonObject, "videoDtos");
            if (videos != null) {
                for (int i = 0, count = videos.size(); i < count; i++) {
                    TXMediaModel mediaModel = TXMediaModel.modelWithJsonForVideo(TXJsonUtil.getJsonObject(videos, i));
                    model.videos.add(mediaModel);
                }
            }
            model.sharePosterUrl = TXJsonUtil.getString(jsonObject, "sharePosterUrl", "");
            model.classModel = TXClassModel.modelWithJsonWithClass(jsonElement); // 此处data里面没有 class 所以直接传整个json数据，内部会重复转换一次 0.o
            model.lesson = TXLessonModel.modelWithJsonWithLesson(jsonElement); // 同上，data里面和lesson同级
            model.teacher = TXTeacherModel.modelWithJson(TXJsonUtil.getJsonObject(jsonObject, "teacher"));
            model.student = TXStudentModel.modelWithJson(TXJsonUtil.getJsonObject(jsonObject, "student"));
            model.createTime = new TXDate(TXJsonUtil.getLong(jsonObject, "createTime", 0));
            model.updateTime = new TXDate(TXJsonUtil.getLong(jsonObject, "updateTime", 0));
            model.editStatus = TXJsonUtil.getInt(jsonObject, "editStatus", 0);
            model.sourceType = TXJsonUtil.getInt(jsonObject, "sourceType", -1);
            model.type = TXJsonUtil.getInt(jsonObject, "type", 0);
            model.shareQrUrl = TXJsonUtil.getString(jsonObject, "shareQrUrl", "");
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXCommentModel model = (TXCommentModel) o;

        // Equality and hashCode use only id, so two parsed copies of the same comment match even
        // if other fields differ; every unparsed model has id 0.
        return id == model.id;

    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
