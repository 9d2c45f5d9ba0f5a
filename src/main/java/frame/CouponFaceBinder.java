package frame;

import android.text.TextUtils;

import com.ralderio.chaoshi.entity.CouponsListData;

import java.math.BigDecimal;

/**
 * Works out the face of one coupon when made and hands each part to the row that shows it: the
 * amount, whether it can still be received, its valid dates and its condition.
 */
public abstract class CouponFaceBinder {

    public CouponFaceBinder(CouponsListData.Coupons coupon) {
        showAmount(new BigDecimal(Float.toString(coupon.getFaceValue())).stripTrailingZeros().toPlainString());
        // ReceiveStatus 1 means the user has received it already.
        showReceiveState(coupon.getReceiveStatus() != 1);
        if (!TextUtils.isEmpty(coupon.getValidBeginDateStr()) || !TextUtils.isEmpty(coupon.getValidEndDateStr())) {
            showValidDate("有效期：" + coupon.getValidBeginDateStr() + " - " + coupon.getValidEndDateStr());
        } else {
            showValidDate("领取后" + coupon.getDays() + "天内有效");
        }
        showDescription("满" + ((int) coupon.getOrderAmount()) + "元可用");
    }

    /**
     * The face value without trailing zeros, such as "10" or "5.5".
     */
    public abstract void showAmount(String amount);

    public abstract void showReceiveState(boolean canReceive);

    public abstract void showValidDate(String validDate);

    public abstract void showDescription(String description);
}
