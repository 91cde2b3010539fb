package com.selrino.home;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The system's part of Activity.finishAffinity, which Robolectric leaves out (it finishes only the
 * caller): the activity notes that it closed its task, and HomeRun then finishes the screens below
 * it, as the system does.
 */
@Implements(Activity.class)
public class ShadowFinishAffinity extends ShadowActivity {

    boolean finishedAffinity;

    @Implementation
    @Override
    protected void finishAffinity() {
        finishedAffinity = true;
        super.finishAffinity();
    }
}
