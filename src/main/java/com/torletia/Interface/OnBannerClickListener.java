/*
 * Declares a click callback that receives a banner's position and its image item.
 */
package com.torletia.Interface;

public interface OnBannerClickListener<T> {

    void onBannerClick(int position, T image);
}
