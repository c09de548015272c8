// Host stand-in: lets Android's own TabHost.TabSpec run under Robolectric in place of Robolectric's recording shadow.
package com.solledex.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class ShadowTabSpec {
}
