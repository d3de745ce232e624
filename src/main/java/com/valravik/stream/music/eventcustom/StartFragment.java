/*
 * Holds one SupportFragment reference, set once by the constructor, in a public mutable field.
 */
package com.valravik.stream.music.eventcustom;

import com.valravik.support.v1.fragment.SupportFragment;

public class StartFragment {
    public SupportFragment targetFragment;

    public StartFragment(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
