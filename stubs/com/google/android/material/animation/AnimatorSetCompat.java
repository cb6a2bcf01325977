// Stand-in for the UI library's animator-set helper: plays a list of animators together.
package com.google.android.material.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.List;

public final class AnimatorSetCompat {

    private AnimatorSetCompat() {
    }

    public static void playTogether(AnimatorSet animatorSet, List<Animator> items) {
        animatorSet.playTogether(items);
    }
}
