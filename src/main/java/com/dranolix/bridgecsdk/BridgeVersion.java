/*
 * Holds the bridge layer's version number as a shared constant.
 */
package com.dranolix.bridgecsdk;

public interface BridgeVersion {
    double BRIDGE_VERSION = 1.3;
}
