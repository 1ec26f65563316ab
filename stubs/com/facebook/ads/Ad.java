// Stand-in for the ad SDK, which is not served; ad services are not rebuilt. Shows no ad.
package com.facebook.ads;

/**
 * An ad, as handed to its listener's callbacks.
 */
public interface Ad {
}
