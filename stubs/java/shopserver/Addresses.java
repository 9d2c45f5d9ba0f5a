// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each user's shipping addresses: list, add, edit, delete and the default one. One instance per
 * server, reached with Addresses.of(server) (the user centre's address commands; the order
 * confirmation reads the default). A user's list starts as the "addresses" of the data file with
 * the user's PerID. The province, city and county names of an address come from its AddressID (the
 * deepest area chosen) and the "areas" of the data file. At most one address is the default.
 */
public final class Addresses {

    /** The app's Address. */
    public static final class Address {
        public int AddID;
        public String LinkMan;
        public String Country;
        public String Region;
        public String City;
        public String Area;
        public String Address;
        public int AddressID;
        public String Postcode;
        public String Mobile;
        public boolean IsDefault;

        Address copy() {
            Address a = new Address();
            a.AddID = AddID;
            a.LinkMan = LinkMan;
            a.Country = Country;
            a.Region = Region;
            a.City = City;
            a.Area = Area;
            a.Address = Address;
            a.AddressID = AddressID;
            a.Postcode = Postcode;
            a.Mobile = Mobile;
            a.IsDefault = IsDefault;
            return a;
        }
    }

    private static final Map<ShopServer, Addresses> INSTANCES = new WeakHashMap<>();

    private final Catalogue catalogue;
    private final Map<Integer, List<Address>> lists = new HashMap<>();
    private int lastAddId;

    private Addresses(Catalogue catalogue) {
        this.catalogue = catalogue;
        for (JsonElement e : catalogue.list("addresses")) {
            lastAddId = Math.max(lastAddId, e.getAsJsonObject().get("AddID").getAsInt());
        }
    }

    /** The addresses of this server. */
    public static synchronized Addresses of(ShopServer server) {
        return INSTANCES.computeIfAbsent(server, s -> new Addresses(s.catalogue()));
    }

    /** Copies of the user's addresses, in the order they were added. */
    public synchronized List<Address> list(Store.User user) {
        List<Address> out = new ArrayList<>();
        for (Address a : addresses(user)) out.add(a.copy());
        return out;
    }

    /** Adds a copy of the address with a new AddID and the names of its area; returns that copy. */
    public synchronized Address add(Store.User user, Address address) throws ShopError {
        Address a = address.copy();
        check(a);
        a.AddID = ++lastAddId;
        if (a.IsDefault) clearDefault(user);
        addresses(user).add(a);
        return a.copy();
    }

    /** Replaces the user's address of the same AddID by a copy of this one; returns that copy. */
    public synchronized Address edit(Store.User user, Address address) throws ShopError {
        List<Address> list = addresses(user);
        int index = indexOf(list, address.AddID);
        if (index < 0) throw new ShopError(1, "收货地址不存在");
        Address a = address.copy();
        check(a);
        if (a.IsDefault) clearDefault(user);
        list.set(index, a);
        return a.copy();
    }

    /** Deletes the user's address with this AddID. */
    public synchronized void delete(Store.User user, int addId) throws ShopError {
        List<Address> list = addresses(user);
        int index = indexOf(list, addId);
        if (index < 0) throw new ShopError(1, "收货地址不存在");
        list.remove(index);
    }

    /** A copy of the user's default address; without one marked default the first, or null when there is none. */
    public synchronized Address defaultFor(Store.User user) {
        List<Address> list = addresses(user);
        for (Address a : list) {
            if (a.IsDefault) return a.copy();
        }
        return list.isEmpty() ? null : list.get(0).copy();
    }

    private List<Address> addresses(Store.User user) {
        List<Address> list = lists.get(user.perId);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonElement e : catalogue.list("addresses")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("PerID").getAsInt() != user.perId) continue;
                Address a = new Address();
                a.AddID = o.get("AddID").getAsInt();
                a.LinkMan = Catalogue.str(o, "LinkMan");
                a.Mobile = Catalogue.str(o, "Mobile");
                a.AddressID = o.get("AddressID").getAsInt();
                a.Address = Catalogue.str(o, "Address");
                a.Postcode = Catalogue.str(o, "Postcode");
                a.IsDefault = o.has("IsDefault") && o.get("IsDefault").getAsBoolean();
                nameArea(a);
                list.add(a);
            }
            lists.put(user.perId, list);
        }
        return list;
    }

    /** Checks the fields the app requires and fills in the area names. */
    private void check(Address a) throws ShopError {
        if (blank(a.LinkMan)) throw new ShopError(1, "请输入收货人姓名");
        if (blank(a.Mobile)) throw new ShopError(1, "请输入收货人联系方式");
        if (blank(a.Address)) throw new ShopError(1, "请输入街道详细地址");
        if (!nameArea(a)) throw new ShopError(1, "请选择区域");
    }

    /**
     * Sets Region, City and Area from AddressID and its parents (a level above the province
     * stays empty); false when AddressID is no area.
     */
    private boolean nameArea(Address a) {
        JsonObject area = area(a.AddressID);
        if (area == null) return false;
        a.Region = null;
        a.City = null;
        a.Area = null;
        while (area != null) {
            String name = Catalogue.str(area, "PCAName");
            switch (area.get("TypeID").getAsInt()) {
                case 1 -> a.Region = name;
                case 2 -> a.City = name;
                case 3 -> a.Area = name;
                default -> { }
            }
            area = area(area.get("ParentID").getAsInt());
        }
        return true;
    }

    private JsonObject area(int pcaId) {
        for (JsonElement e : catalogue.list("areas")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("PCAID").getAsInt() == pcaId) return o;
        }
        return null;
    }

    private void clearDefault(Store.User user) {
        for (Address a : addresses(user)) a.IsDefault = false;
    }

    private static int indexOf(List<Address> list, int addId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).AddID == addId) return i;
        }
        return -1;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
