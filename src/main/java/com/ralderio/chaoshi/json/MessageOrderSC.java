/*
 * Wraps one MessageOrder under SystemMessage and defines two command strings, one for adding an
 * order system message and one for a plain system message.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.MessageOrder;

public class MessageOrderSC {

    //添加订单系统消息命令
    public static final String MESSAGE_PUSH_ORDER_COMMAND = "ImService/SendOrderSystemMessage";
    //添加系统消息命令
    public static final String MESSAGE_PUSH_SYSTEM_COMMAND = "ImService/SendSystemMessage";

    private MessageOrder SystemMessage;

    public MessageOrder getSystemMessage() {
        return SystemMessage;
    }

    public void setSystemMessage(MessageOrder systemMessage) {
        SystemMessage = systemMessage;
    }

}
