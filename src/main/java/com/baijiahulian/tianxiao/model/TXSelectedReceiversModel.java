/*
 * Collects the receivers chosen for a message, keeping students, student groups, classes, fans and
 * fan groups in separate lists. receiverType picks which lists count: 1 for students, 2 for fans
 * and 3 for classes, while the initial -1 selects none. getSelectedReceiverList merges the
 * relevant lists into a new list, and getReceiverStr joins their names for display.
 */
package com.baijiahulian.tianxiao.model;

import java.util.ArrayList;
import java.util.List;

public class TXSelectedReceiversModel extends TXDataModel {
    public List<TXReceiverModel> studentList;
    public List<TXReceiverModel> studentGroupList;
    public List<TXReceiverModel> classList;
    public List<TXReceiverModel> fanList;
    public List<TXReceiverModel> fanGroupList;
    public int receiverType = -1;

    /**
     * The lists start empty rather than null, though the null checks below still tolerate callers
     * that set them to null.
     */
    public TXSelectedReceiversModel() {
        studentList = new ArrayList<>();
        studentGroupList = new ArrayList<>();
        classList = new ArrayList<>();
        fanList = new ArrayList<>();
        fanGroupList = new ArrayList<>();
    }

    public List<TXReceiverModel> getSelectedReceiverList() {
        List<TXReceiverModel> selectList = new ArrayList<>();
        // Groups are added before individual entries, so group names come first in the joined
        // string.
        if (receiverType == 1) { // 学生
            if (studentGroupList != null && studentGroupList.size() > 0)
                selectList.addAll(studentGroupList);
            if (studentList != null && studentList.size() > 0)
                selectList.addAll(studentList);
        } else if (receiverType == 3) { // 班级
            if (classList != null && classList.size() > 0)
                selectList.addAll(classList);
        } else if (receiverType == 2) { // 粉丝
            if (fanGroupList != null && fanGroupList.size() > 0)
                selectList.addAll(fanGroupList);
            if (fanList != null && fanList.size() > 0)
                selectList.addAll(fanList);
        }
        // A fresh list every time, empty when receiverType matches no branch; changing it leaves
        // the stored lists untouched.
        return selectList;
    }

    public String getReceiverStr() {
        List<TXReceiverModel> list = getSelectedReceiverList();
        // Returns null rather than an empty string when nothing is selected, so callers must check
        // for null.
        if (list.isEmpty())
            return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Names are joined with the Chinese enumeration comma, so receivers A and B become
            // A、B.
            if (i != 0)
                sb.append("、");
            sb.append(list.get(i).name);
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXSelectedReceiversModel model = (TXSelectedReceiversModel) o;

        // Compares receiverType and all five lists, including lists that the current type ignores;
        // List.equals makes both order and each receiver's own equals matter.
        if (receiverType != model.receiverType) return false;
        if (studentList != null ? !studentList.equals(model.studentList) : model.studentList != null)
            return false;
        if (studentGroupList != null ? !studentGroupList.equals(model.studentGroupList) : model.studentGroupList != null)
            return false;
        if (classList != null ? !classList.equals(model.classList) : model.classList != null)
            return false;
        if (fanList != null ? !fanList.equals(model.fanList) : model.fanList != null) return false;
        return fanGroupList != null ? fanGroupList.equals(model.fanGroupList) : model.fanGroupList == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, using the usual 31 multiplier.
        int result = receiverType;
        result = 31 * result + (studentList != null ? studentList.hashCode() : 0);
        result = 31 * result + (studentGroupList != null ? studentGroupList.hashCode() : 0);
        result = 31 * result + (classList != null ? classList.hashCode() : 0);
        result = 31 * result + (fanList != null ? fanList.hashCode() : 0);
        result = 31 * result + (fanGroupList != null ? fanGroupList.hashCode() : 0);
        return result;
    }
}
