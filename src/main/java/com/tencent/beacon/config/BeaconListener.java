/*
 * Empty marker type for a listener handed through to the proxy's start.
 */
package com.tencent.beacon.config;

public interface BeaconListener {
}
