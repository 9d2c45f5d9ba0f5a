// Stand-in for the com.zds.frame library, which cannot be had: written from the app's calls.
package com.zds.frame.app;

import android.support.v4.app.FragmentActivity;

/**
 * Plain base of the screens that build their own views (splash, guide, refund help).
 */
public class BaseFragmentActivity extends FragmentActivity {
}
