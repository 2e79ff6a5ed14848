// Stand-in for the Gensee live/VOD SDK (com.gensee.common.ServiceType), which no registry serves:
// the kind of Gensee site a room belongs to.
package com.gensee.common;

/**
 * Gensee site kind.
 */
public enum ServiceType {
    TRAINING
}
