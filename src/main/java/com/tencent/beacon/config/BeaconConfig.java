/*
 * Empty marker type for configuration handed through to the proxy's start.
 */
package com.tencent.beacon.config;

public interface BeaconConfig {
}
