package com.valravik.support.v1.fragment.anim;

import com.valravik.stream.music.R;

/**
 * The new screen slides up in and slides down out; the one under it stays in place meanwhile.
 */
public class VerticalAnimation extends FragmentAnimator {
    public VerticalAnimation() {
        super(R.anim.v_fragment_enter, R.anim.v_fragment_stay, R.anim.v_fragment_stay, R.anim.v_fragment_exit);
    }
}
