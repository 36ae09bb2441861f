package com.dorvetec.ui.adapter.teammate;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateInviteRequest;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateSwipe;

/**
 * One invitation page per invitation of the swipe screen; each page reads its invitation from the
 * screen's list by position.
 */
public class TeamSwipeItemAdapter extends FragmentStatePagerAdapter {

    private final FragmentTeammateSwipe host;
    private int amount;
    private final SparseArray<FragmentBase> pages = new SparseArray<>();

    public TeamSwipeItemAdapter(FragmentManager fm, FragmentTeammateSwipe host, int amount) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.host = host;
        this.amount = amount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return FragmentTeammateInviteRequest.newInstance(host.getTeammate(position), host.getUserId(position), host.getName(position), host);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FragmentBase page = (FragmentBase) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The live page at position, or null when it is not built. */
    public FragmentBase getFragment(int position) {
        return pages.get(position);
    }

    /**
     * One invitation was answered and taken off the screen's list: the pages are rebuilt from the
     * shorter list.
     */
    public void removeItem() {
        amount--;
        pages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return amount;
    }
}
