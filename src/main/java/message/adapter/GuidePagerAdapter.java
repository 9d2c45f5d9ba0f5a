/*
 * Gives a ViewPager one fragment per drawable in PAGES, so the page count is the array's length
 * and page n shows PAGES[n]. Each fragment gets its drawable id from its arguments bundle rather
 * than a constructor, so the fragment manager can recreate it with the same picture.
 */
package message.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralderio.chaoshi.R;

/**
 * The pages of the guide, one full-screen picture each, in order.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 to getCount()-1, so the index stays inside PAGES.
        return GuidePageFragment.newInstance(PAGES[position]);
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    /**
     * One guide page: its picture fills the page.
     */
    public static class GuidePageFragment extends Fragment {

        private static final String IMAGE_KEY = "image";

        static GuidePageFragment newInstance(int imageRes) {
            GuidePageFragment fragment = new GuidePageFragment();
            Bundle args = new Bundle();
            args.putInt(IMAGE_KEY, imageRes);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The picture is set as the background, which is stretched to the view's bounds; the
            // FIT_XY scale type affects only image content, and none is set.
            image.setBackgroundResource(getArguments().getInt(IMAGE_KEY));
            return image;
        }
    }
}
