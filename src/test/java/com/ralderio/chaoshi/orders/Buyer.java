/*
 * Creates a freshly registered, logged-in buyer and holds the helpers that the order tests share.
 * The constructor starts StandInServer and registers a random phone. It saves the login and loads
 * page 1 of the buyer's orders into a map keyed by order state. The static helpers idle
 * StandInServer until a reply, a tab's list or a toast reaches the expected form.
 */
package com.ralderio.chaoshi.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.OrderManageActivity;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.OrderAll;
import com.ralderio.chaoshi.json.OrderAllListCS;
import com.ralderio.chaoshi.json.OrderAllListSC;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import app.net.request.StandInServer;
import model.HttpRequester;
import request.ResponseCallback;

/** A new buyer, logged in as the login screen does, who starts with the stand-in's six seeded orders. */
final class Buyer {
    /**
     * Always 11 digits: a random value of 0.5 gives 10000000 + 44999999 = 54999999, so the phone
     * is 13754999999. A new number for each Buyer keeps the registrations apart.
     */
    final String phone = "137" + (10000000 + (int) (Math.random() * 89999999));
    /** The buyer's orders by OrdBizState. */
    final Map<Integer, OrderAll> orders = new HashMap<>();

    Buyer() throws Exception {
        StandInServer.start();
        // Registers and logs in with a single command. saveData stores the returned LoginData in
        // the application before any later request the tests make.
        send(new CommandRequest.JsonBuilder("AndroidBuyerUserRegisterService/UserRegisterLogin")
                .addString("Mobile", phone).addString("UserName", "o" + phone).addString("Password", "abc123")
                .addString("MobileCheckCode", "").build(), LoginData.class).saveData(RuntimeEnvironment.getApplication());
        // Orders in the same state overwrite each other in the map. The map is never refreshed, so
        // a key stays the state an order had at this point.
        for (OrderAll o : send(new OrderAllListCS(1, null), OrderAllListSC.class).getOrderPageData().getDatas()) {
            orders.put(o.getOrdBizState(), o);
        }
    }

    /**
     * Idles StandInServer until the callback stores a result in the one-slot array. A failure
     * answer throws AssertionError from inside the callback, and a success carrying null would
     * never end the wait.
     */
    private static <T> T send(BaseRequest request, Class<T> type) throws Exception {
        Object[] out = new Object[1];
        new HttpRequester().send(request, new ResponseCallback<T>(null, type) {
            public void onSuccess(T data) { out[0] = data; }
            public void onFailure(int code, String msg) { throw new AssertionError(msg); }
        });
        StandInServer.idleUntil(() -> out[0] != null);
        return type.cast(out[0]);
    }

    /** The list of the order screen's tab once it shows n orders. */
    static ListView list(OrderManageActivity activity, int tab, int n) throws Exception {
        ListView[] list = new ListView[1];
        StandInServer.idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getArguments().getInt("tab") == tab && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.order_list_view);
                }
            }
            // The list has two rows that are not orders, and position 0 is one of them, so six
            // orders give a count of 8.
            return list[0] != null && list[0].getAdapter() != null && list[0].getCount() - 2 == n;
        });
        assertEquals(n, list[0].getCount() - 2);
        return list[0];
    }

    /**
     * Opens the order list as the user centre does, taps the button (0: the row itself) of the order
     * in the state and returns the screen that starts.
     */
    Intent fromList(int state, int button) throws Exception {
        OrderManageActivity activity = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        ListView list = list(activity, 0, orders.size());
        // Button 0 taps the row itself. Any other id is looked up in a row built by row and
        // clicked there, and the result is null if nothing was started.
        if (button == 0) list.performItemClick(null, position(list, state), 0);
        else row(list, state).findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Starts at 1 to skip the non-order row and returns the first match.
     */
    private static int position(ListView list, int state) {
        int i = 1;
        while (((OrderAll) list.getItemAtPosition(i)).getOrdBizState() != state) i++;
        return i;
    }

    /** The list's row of the first order in the state, as the list shows it. */
    static View row(ListView list, int state) {
        // Builds a new row view through the adapter rather than using the one on screen.
        return list.getAdapter().getView(position(list, state), null, list);
    }

    static void waitToast(String text) throws Exception {
        StandInServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
