// Stand-in for the ad SDK, which is not served; ad services are not rebuilt. Shows no ad.
package com.facebook.ads;

/**
 * Why an ad failed to load.
 */
public class AdError {
}
