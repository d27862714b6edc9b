/*
 * Names the kinds of ad slot that AdsLoader.loadBanner is given for a screen.
 */
package com.mivorio.dev700274.app770305;

/**
 * Where an ad goes on a screen.
 */
public final class AdPlacement {
    public enum Kind {
        BANNER
    }
}
