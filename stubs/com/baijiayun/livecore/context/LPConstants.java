/** Stand-in for the maker's live-room core SDK (not served): the role of a user in a room. */
package com.baijiayun.livecore.context;

public class LPConstants {

    private LPConstants() {
    }

    public enum LPUserType {
        Student(0),
        Teacher(1),
        Assistant(2);

        private final int mType;

        LPUserType(int type) {
            mType = type;
        }

        /** The role with the given code; an unknown code counts as a student, the app's own role. */
        public static LPUserType from(int type) {
            for (LPUserType userType : values()) {
                if (userType.mType == type) {
                    return userType;
                }
            }
            return Student;
        }
    }
}
