/*
 * Groups the integer codes the app uses for business states inside one interface, where each
 * nested enum is implicitly public and static. Every enum follows one pattern: the private
 * constructor fixes an int for each constant, and getValue returns it. That int, not ordinal() or
 * the name, is the code to compare or send. ProductAssessmentFragment uses RatingLevel values as
 * its comment filter.
 */
package app.constants;

/**
 * 业务枚举
 */
public interface BusinessEnums {

    /**
     * 用户角色
     */
    enum UserRole {
        RALDERIO_BUYER(10),
        RALDERIO_SELLER(3);

        private final int value;
        private UserRole(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /***
     * Gender 性别
     */
    enum Gender {
        UNKNOW(0),
        MAN(1),
        WOMAN(2);

        private final int value;
        private Gender(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * 地区级别
     */
    enum RegionLevel {
        /**
         * Levels rise from province at 1 to county at 3.
         */
        PROVINCE(1),
        CITY(2),
        COUNTY(3);

        private final int value;
        private RegionLevel(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 评价等级
     */
    enum RatingLevel {
        /**
         * Codes 0, 2 and 4 are the filter values for the good, average and bad tabs. The fragment
         * uses -1 for all, which none of these equal.
         */
        GOOD(0),
        MID(2),
        BAD(4);

        private final int value;
        private RatingLevel(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 大小单位
     */
    enum SizeType {
        SMALL(1),
        LARGE(5);

        private final int value;
        private SizeType(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 有效期
     */
    enum ExpiryOption {
        /**
         * Here each value equals the number in its name.
         */
        TEN(10),
        TWENTY(20),
        THIRTY(30);

        private final int value;
        private ExpiryOption(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 时长选项
     */
    enum DurationOption {
        /**
         * Values are 1, 2 and 3, not the numbers in the names, so compare with getValue rather
         * than reading the name.
         */
        THIRTY(1),
        SIXTY(2),
        NINETY(3);

        private final int value;
        private DurationOption(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 审核状态
     */
    enum AuditStatus {
        /**
         * Codes 0 to 4 follow declaration order, so ordinal and value match here.
         */
        WAIT_AUDIT(0),
        HAS_AUDIT(1),
        AUDIT_FAIL(2),
        SOLD_OUT(3),
        DELETE(4);

        private final int value;
        private AuditStatus(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * 询价/报价类型
     */
    enum InquiryType {
        ASK_PRICE(0),
        OFFER_PRICE(1);

        private final int value;
        private InquiryType(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * 消息来源
     */
    enum MessageSource {
        /**
         * SYSTEM_BROADCAST is declared after SYSTEM, so ordinal() and compareTo give SYSTEM the
         * lower rank even though its value, 2, is higher.
         */
        ONE(0),
        SYSTEM(2),
        SYSTEM_BROADCAST(1);

        private final int value;
        private MessageSource(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 消息发送状态
     */
    enum MessageSendStatus {
        MESSAGE_SEND_ING(0),
        /**
         * The failure code is -1, below the sending code 0. Declaration order gives 0, -1, 100,
         * 102, so sort by getValue if order matters.
         */
        MESSAGE_SEND_FAIL(-1),
        MESSAGE_SEND(100),
        MESSAGE_RECEIVED(102);

        private final int value;
        private MessageSendStatus(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 消息类型
     */
    enum MessageType {
        MESSAGE_REMIND_RECEIVE(1),
        MESSAGE_REMIND_SEND(2),
        MESSAGE_RECEIVE(3),
        MESSAGE_REFUND(5),
        MESSAGE_ASK_PRICE_REPLY(10),
        MESSAGE_OFFER_PRICE_REPLY(11),
        MESSAGE_ASK_PRICE(12),
        MESSAGE_SUPPLY_LEAVE(14);

        private final int value;
        private MessageType(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 投递类型
     */
    enum DeliveryType {
        /**
         * DeliveryType and ShippingMode share codes 10, 20 and 30 for their first three constants;
         * ARRIVE_PAY adds 40.
         */
        EXPRESSAGE(10),
        LOGISTICS(20),
        TAKE_MYSELF(30),
        ARRIVE_PAY(40);

        private final int value;
        private DeliveryType(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * 购买类型
     */
    enum PurchaseType {
        BUY_NOW(1),
        SHOPPING_CAR(2);

        private final int value;
        private PurchaseType(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 订单状态
     */
    enum OrderStatus {
        /**
         * Main states step by 100. The refund sub-states 710, 720 and 730 sit between
         * REFUND_COMMODITY and CLOSE, so the range 700 to 799 covers the whole refund family.
         */
        WAIT_BUYER_PAY(100),
        WAIT_SELLER_SEND(200),
        WAIT_BUYER_RECEIVE(300),
        WAIT_BUYER_COMMENT(400),
        WAIT_SELLER_COMMENT(500),
        SUCCESS(600),
        REFUND_COMMODITY(700),
        REFUND_DOING(710),
        REFUND_COMMODITY_DOING(720),
        REFUND_SUCCESS(730),
        CLOSE(800);

        private final int value;
        private OrderStatus(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 配送方式
     */
    enum ShippingMode {
        EXPRESS(10),
        LOGISTICS(20),
        SELF(30);

        private final int value;
        private ShippingMode(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 支付渠道
     */
    enum PaymentChannel {

        /**
         * Values are not consecutive: 0, 1, 8, then 2097152 and 4194304, which are 1 << 21 and 1
         * << 22.
         */
        UNDEFINED(0),
        CFCA(1),
        ARRIVE_PAY(8),
        ALIPAY(2097152),
        ALLINPAY(4194304);

        private final int value;
        private PaymentChannel(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * 交易进度
     */
    enum OrderProgress {
        /**
         * Codes rise with declaration order, so ordinal order and value order agree here.
         */
        DRAFT(0),
        SUBMIT(5),
        PAY_SUCCESS(30),
        HAS_SEND(50),
        HAS_RECEIVE(60),
        HAS_EVALUATE(70),
        HAS_OK(80);

        private final int value;
        private OrderProgress(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 交易角色
     */
    enum TradeRole {
        SUPPLY(0),
        BUY(1);
        private final int value;
        private TradeRole(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Record State 记录状态
     */
    enum RecordState {
        /**
         * Codes run from 0 to 8, skip 9, then continue from 10 to 12.
         */
        NORMAL(0),
        LOCKED(1),
        RECYCLE(2),
        CANCEL(3),
        DELETE(4),
        END(5),
        HAS_RECEIPT(6),
        SELLER_CLOSE(7),
        TIMEOUT_CLOSE(8),
        REFUND_SUBMIT(10),
        REFUND_DOING(11),
        REFUND_SUCCESS(12);
        private final int value;
        private RecordState(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * AUTH FLAG 认证标识
     */
    enum AuthFlag {
        /**
         * Each value has exactly one bit set and no two share a bit, so several flags can sit in
         * one int and be tested with a bitwise AND.
         */
        PHONE_AUTH(0x000100),
        EMAIL_AUTH(0x000200),
        BANK_AUTH(0x000400),
        ID_AUTH(0x000800),
        SHOP_CLOSED(0x004000),
        ALIPAY_AUTH(0x008000),
        R_VIP(0x080000),
        DIRECT_SUPPLY(0x1000000),
        STOCK(0x2000000),
        BUY_SAFE(0x4000000),
        ALLINPAY(0x8000000),
        ARRIVE_PAY(0x10000000);

        private final int value;
        private AuthFlag(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
