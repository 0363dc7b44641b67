// Stand-in for the StartApp SDK (no ad service here): the ad handed to display callbacks.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
