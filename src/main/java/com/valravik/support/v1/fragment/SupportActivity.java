package com.valravik.support.v1.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.valravik.support.v1.fragment.anim.FragmentAnimator;

/**
 * A small fragment stack over the support FragmentManager. Fragments are tagged by class name,
 * so findFragment finds them; a back press goes to the shown fragment first.
 */
public class SupportActivity extends AppCompatActivity {
    /** Single task: a fragment already added comes to the front instead of a second copy. */
    public static final int SINGLETASK = 2;

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commit();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        getSupportFragmentManager().beginTransaction()
                .show(showFragment)
                .hide(hideFragment)
                .commit();
    }

    /**
     * Launch mode SINGLETASK brings an added fragment of the same class to the front; otherwise
     * the fragment is added to the container that holds the root.
     */
    public void start(SupportFragment toFragment, int launchMode) {
        FragmentManager fm = getSupportFragmentManager();
        SupportFragment added = findFragment(toFragment.getClass());
        if (launchMode == SINGLETASK && added != null) {
            fm.beginTransaction().show(added).commit();
            return;
        }
        int containerId = fm.getFragments().get(0).getId();
        FragmentAnimator animator = onCreateFragmentAnimator();
        fm.beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit())
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commit();
    }

    /** The shown fragment handles the back press first, then this activity's default. */
    @Override
    public void onBackPressed() {
        SupportFragment shown = SupportFragment.topShown(getSupportFragmentManager());
        if (shown != null && shown.dispatchBackPressed()) {
            return;
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator(0, 0, 0, 0);
    }
}
