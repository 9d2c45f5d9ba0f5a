package message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import app.assessment.OrderListFragment;

/**
 * The six order tabs: all, wait pay, wait send, wait receive, wait comment, refund. The page
 * shown first loads itself; the others load when their tab is chosen.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "待评价", "退款/售后"};

    private final int currentItem;
    /**
     * The pages made or restored so far, by position.
     */
    private final OrderListFragment[] fragments = new OrderListFragment[TITLES.length];

    public OrderPagerAdapter(FragmentManager fm, int currentItem) {
        super(fm);
        this.currentItem = currentItem;
    }

    @Override
    public Fragment getItem(int position) {
        return OrderListFragment.newInstance(position, position == currentItem);
    }

    /**
     * A page restored by the fragment manager comes back here without getItem, so each page is
     * kept as it is handed out.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OrderListFragment fragment = (OrderListFragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    public OrderListFragment getFirstTabFragment() {
        return fragments[0];
    }

    public OrderListFragment getSecondTabFragment() {
        return fragments[1];
    }

    public OrderListFragment getThirdTabFragment() {
        return fragments[2];
    }

    public OrderListFragment getFourthTabFragment() {
        return fragments[3];
    }

    public OrderListFragment getFifthTabFragment() {
        return fragments[4];
    }

    public OrderListFragment getSixthTabFragment() {
        return fragments[5];
    }
}
