// Host stand-in: Robolectric, which stands in for the phone, records the tabs of a TabActivity and never starts them.
// This empty shadow lets Android's own TabActivity run, so each tab starts its activity as on a phone.
package com.solledex.stubs;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

@Implements(TabActivity.class)
public class ShadowTabActivity extends ShadowActivityGroup {
}
