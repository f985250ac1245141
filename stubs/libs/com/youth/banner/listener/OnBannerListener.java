// Stand-in for the Banner library (com.youth.banner): only the members this app calls.
package com.youth.banner.listener;

/** Told which page of a Banner was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
