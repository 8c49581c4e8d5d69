/*
 * Serves a caller-supplied list of fragments to a ViewPager2 host: the page count is the list's
 * size and page n shows the fragment at index n.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * The main screen's tabs, one fragment a page.
 */
public class MainPagerAdapter extends FragmentStateAdapter {
    /**
     * Held by reference, so later changes to the caller's list change what the adapter reports.
     */
    private final List<Fragment> fragments;

    public MainPagerAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
