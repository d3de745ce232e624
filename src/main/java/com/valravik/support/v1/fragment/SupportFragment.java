package com.valravik.support.v1.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valravik.support.v1.fragment.anim.FragmentAnimator;

/**
 * A screen of the stack: start() puts the next screen over it in the same container, and its
 * own child stack can hold a root screen (loadRootFragment).
 */
public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getChildFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commit();
    }

    /** The new screen goes into this one's container, on the back stack, this one hidden. */
    public void start(SupportFragment toFragment) {
        FragmentAnimator animator = _mActivity.onCreateFragmentAnimator();
        String tag = toFragment.getClass().getName();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(),
                        animator.getPopEnter(), animator.getPopExit())
                .add(getId(), toFragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commit();
    }

    /** Returns true when this screen has handled the back press itself. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** The top shown child handles it first, else the child stack pops. */
    boolean dispatchBackPressed() {
        FragmentManager childManager = getChildFragmentManager();
        SupportFragment top = topShown(childManager);
        if (top != null && top.onBackPressedSupport()) {
            return true;
        }
        return childManager.popBackStackImmediate();
    }

    static SupportFragment topShown(FragmentManager manager) {
        for (int i = manager.getFragments().size() - 1; i >= 0; i--) {
            Fragment fragment = manager.getFragments().get(i);
            if (fragment instanceof SupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }
}
