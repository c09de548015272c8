// Host stand-in: lets Android's own TabHost run under Robolectric in place of Robolectric's recording shadow.
package com.solledex.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
}
