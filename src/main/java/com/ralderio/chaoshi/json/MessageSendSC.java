/*
 * Wraps one MessageIM and defines the command string for adding an IM message; it holds no other
 * state.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.MessageIM;

public class MessageSendSC {


    //添加消息命令
    public static final String MESSAGE_PUSH_IM_COMMAND = "ImService/SendImMessage";

    private MessageIM Message;

    public MessageIM getMessage() {
        return Message;
    }

    public void setMessage(MessageIM message) {
        Message = message;
    }
}
