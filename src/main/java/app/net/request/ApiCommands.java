/*
 * Holds the command strings that requests place in their CommandName field, the result codes that
 * handlers branch on, and a per-process device id. CallbackHandler switches on CODE_SUCCESS and
 * CODE_MESSAGE, and BaseRequest falls back to deviceUuid when no login token is stored.
 */
package app.net.request;

import java.util.UUID;

public class ApiCommands {
    public static final String USER_REGISTER_COMMAND = "AndroidBuyerUserRegisterService/UserRegisterLogin";
    public static final String LOGIN_COMMAND = "AndoridBuyerLoginService/Login";
    public static final String SEND_MOBILE_CHECK_CODE_COMMAND = "AndroidBuyerUserRegisterService/SendMoblileCheckCode";

    public static final String MOBILE_AUTHENTICATE_COMMAND = "AndroidBuyerUserRegisterService/MobileAuthenticate";

    public static final String GET_PUSH_PRODUCT_COMMAND = "AndroidBuyerLargeQueryService/GetPushProduct";

    public static final String GET_ORDER_STATUS_COUNT_COMMAND = "AndroidBuyerOrderQueryService/GetOrderStatusCountChaoShi";

    public static final String GET_SHIPPING_ADDRESS_LIST_COMMAND = "AndroidBuyerAddressQueryService/GetShippingAddressList";

    public static final String GET_ALL_PCA_COMMAND = "AndroidBuyerPcaQueryService/GetAllPCA";

    public static final String GET_MESSAGE_COUNT_COMMAND = "AndroidBuyerExchangeMessageBoardQueryService/GetMessageCountList";

    public static final String CONFIRM_LEAVEWORD_COMMAND = "AndroidBuyerExchangeMessageBoardService/ConfirmLeavewordMessage";

    /**
     * For this code, CallbackHandler hands msg.obj to onSuccess as the result.
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * For this code, CallbackHandler passes msg.obj to onMessage and then to onError with code 5.
     */
    public static final int CODE_MESSAGE = 5;

    /**
     * Generated once when the class loads, so it changes with every process start; it is not final
     * and can be reassigned.
     */
    public static String deviceUuid = UUID.randomUUID().toString();
}
