package com.mivorio.dev700274.app770305;

/**
 * When InterstitialHelperBase runs its pending action, as returned by getTrigger().
 */
public final class AdState {
    /** Before the interstitial is shown. */
    public static final int IMMEDIATE = 0;
    /** Right after the interstitial is shown. */
    public static final int AFTER_SHOW = 1;
    /** When the interstitial is skipped. */
    public static final int ON_SKIP = 2;
    /** When the interstitial is skipped or completed. */
    public static final int ON_SKIP_OR_COMPLETE = 3;
}
