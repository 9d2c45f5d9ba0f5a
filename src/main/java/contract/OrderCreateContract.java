package contract;

import com.ralderio.chaoshi.entity.AddressPickUp;
import com.ralderio.chaoshi.entity.Logistic;
import com.ralderio.chaoshi.entity.OrderCreateSku;

import java.util.List;

/**
 * The steps of creating an order, in the order the confirmation screen takes them. Each argument
 * goes on, in its place, to the request class of its step (OrderCreateProductCS,
 * OrderCreatePayWayListCS, OrderCreateLogisticListCS, OrderCreateLogisticFeeCS, OrderCreateCS);
 * the names here are those of the request keys.
 */
public interface OrderCreateContract {

    void loadProducts(List<OrderCreateSku> skus, int orderSourceType);

    void loadDefaultAddress();

    void loadPayWays(int shopId, int pcaId, List<OrderCreateSku> skus);

    void loadLogistics(int shopId, List<OrderCreateSku> skus, int pcaId, int payWay);

    void loadLogisticFee(int shopId, int receiveAddressId, float grandTotal, int logisticId, List<OrderCreateSku> skus);

    void submitOrder(int addressBookId, String remarks, float freight, int transporId, Logistic logistic, AddressPickUp pickUp, List<OrderCreateSku> skus, int orderSourceType, int payWay, String couponReceiveGuid);
}
