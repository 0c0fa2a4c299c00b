/*
 * Parses a lesson from JSON, including its time range, nested live-room and playback parameters
 * and its teacher and tutor lists, and formats those lists as display names. The constructor gives
 * the list, date and nested-model fields non-null values. modelWithJson starts from that state and
 * overwrites or appends to it, and the name getters read the lists afterward.
 */
package com.vellelor.student.model;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TXLessonModel extends TXDataModel {

    public long id;
    public String name;
    public int number;
    public long classId;
    public String className;
    public int signStudentCount;
    public int studentCount;
    public TXDate startTime;
    public TXDate endTime;
    public List<TXTeacherModel> teachers;
    public List<TXTeacherModel> tutors;
    public TXLiveRoomModel liveRoom;
    public TXPlaybackModel playback;

    /**
     * The lists must exist here because modelWithJson appends to them rather than creating new
     * ones.
     */
    public TXLessonModel() {
        teachers = new ArrayList<>();
        tutors = new ArrayList<>();
        startTime = new TXDate(0L);
        endTime = new TXDate(0L);
        liveRoom = new TXLiveRoomModel();
        playback = new TXPlaybackModel();
    }

    public static TXLessonModel modelWithJson(JsonElement jsonElement) {
        TXLessonModel model = new TXLessonModel();
        // Invalid input returns the constructor's defaults: empty lists, TXDate(0L) times and
        // default nested models, while name and className stay null.
        if (!isValidJson(jsonElement)) return model;
        JsonObject rootObj = jsonElement.getAsJsonObject();

        model.id = TXJsonUtil.getLong(rootObj, "id", 0L);
        model.name = TXJsonUtil.getString(rootObj, "name", "");
        model.number = TXJsonUtil.getInt(rootObj, "number", 0);
        model.classId = TXJsonUtil.getLong(rootObj, "classId", 0L);
        model.className = TXJsonUtil.getString(rootObj, "className", "");
        model.signStudentCount = TXJsonUtil.getInt(rootObj, "signStudentCount", 0);
        model.studentCount = TXJsonUtil.getInt(rootObj, "studentCount", 0);
        model.startTime = new TXDate(TXJsonUtil.getLong(rootObj, "startTime", 0L));
        model.endTime = new TXDate(TXJsonUtil.getLong(rootObj, "endTime", 0L));
        // The nested models come from the keys enterRoomParams and playBackParams; each nested
        // parser returns a default model when its own isValidJson check fails.
        model.liveRoom = TXLiveRoomModel.modelWithJson(TXJsonUtil.getJsonObject(rootObj, "enterRoomParams"));
        model.playback = TXPlaybackModel.modelWithJson(TXJsonUtil.getJsonObject(rootObj, "playBackParams"));

        JsonArray teachers = TXJsonUtil.getJsonArray(rootObj, "teachers");
        // A missing or empty array leaves the list empty; elements are parsed in order, so list
        // order follows the JSON.
        if (teachers != null && teachers.size() > 0) {
            for (JsonElement teacher : teachers) {
                model.teachers.add(TXTeacherModel.modelWithJson(teacher));
            }
        }
        JsonArray tutors = TXJsonUtil.getJsonArray(rootObj, "tutors");
        if (tutors != null && tutors.size() > 0) {
            for (JsonElement tutor : tutors) {
                model.tutors.add(TXTeacherModel.modelWithJson(tutor));
            }
        }

        return model;
    }

    public String getTeachersName() {
        if (teachers == null || teachers.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        for (TXTeacherModel model : teachers) {
            builder.append(" ").append(model.name);
        }
        // Every name is preceded by a space, so dropping the first character leaves names joined
        // by single spaces, e.g. Li and Wang give " Li Wang" and then "Li Wang".
        return builder.substring(1);
    }

    public String getTutorsName() {
        // Joins tutor names the same way getTeachersName joins teacher names.
        if (tutors == null || tutors.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        for (TXTeacherModel model : tutors) {
            builder.append(" ").append(model.name);
        }
        return builder.substring(1);
    }
}
