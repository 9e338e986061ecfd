/*
 * Stand-in for the ad service's configuration (see AdManager): the placements that the app asks for.
 */
package com.mivorio.dev745235.app826061;

public final class AdConfig {

    public enum Placement {
        CONTENT
    }
}
