/** Stand-in for a push channel's SDK (not served): the result of a client command. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private final String mCommand;
    private final long mResultCode;
    private final ArrayList<String> mCommandArguments;

    MiPushCommandMessage(String command, long resultCode, List<String> arguments) {
        mCommand = command;
        mResultCode = resultCode;
        mCommandArguments = new ArrayList<>(arguments);
    }

    public String getCommand() {
        return mCommand;
    }

    /** The command's arguments; for a successful "register", the token first. */
    public List<String> getCommandArguments() {
        return mCommandArguments;
    }

    /** 0 on success, else an error code. */
    public long getResultCode() {
        return mResultCode;
    }

    @Override
    public String toString() {
        return "command={" + mCommand + "}, resultCode={" + mResultCode + "}, commandArguments={"
                + mCommandArguments + "}";
    }
}
