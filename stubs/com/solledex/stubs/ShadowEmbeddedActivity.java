// Host stand-in: Robolectric answers Activity.getParent() from a field of its own that nothing sets, so an activity
// embedded in a tab had no parent. This shadow answers the parent that Android itself gave the activity, as a phone does.
package com.solledex.stubs;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {

    @Implementation
    protected Activity getParent() {
        return ReflectionHelpers.getField(realActivity, "mParent");
    }
}
