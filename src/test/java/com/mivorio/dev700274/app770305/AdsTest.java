/*
 * Drives InterstitialHelperBase through a recording subclass. Its attach always succeeds, its load
 * does nothing, and its show result and trigger are fixed for each case. The tests check where the
 * "shown" and "action" events fall among the callbacks fed in. The second test sets the helper's
 * static audio fields and calls AudioServiceReceiver directly, to check that a Paused broadcast is
 * acted on only while audioPaused is set.
 */
package com.mivorio.dev700274.app770305;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Records when the interstitial shows, when the pending action runs, and each callback. */
    private static final class RecordingHelper extends InterstitialHelperBase {
        /**
         * The helper's own events and the fed-in callback names go into this one list, so each
         * assertion reads a single timeline.
         */
        final List<String> events = new ArrayList<String>();
        private final int trigger;
        private final boolean shows;

        RecordingHelper(int trigger, boolean shows) {
            this.trigger = trigger;
            this.shows = shows;
        }

        @Override
        protected boolean attach(Activity activity) {
            return true;
        }

        @Override
        protected boolean isLoaded() {
            return shows;
        }

        @Override
        protected boolean showInterstitial() {
            events.add("shown");
            // The same flag drives isLoaded and the show result, so a case either has an ad to
            // show or has none at all.
            return shows;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected int getTrigger() {
            return trigger;
        }
    }

    /**
     * Each callback name is logged before it is delivered, so an action that callback runs appears
     * right after its name. Any name other than "skipped" is delivered as onCompleted.
     */
    private static List<String> show(int trigger, boolean shows, String... callbacks) {
        final RecordingHelper helper = new RecordingHelper(trigger, shows);
        helper.show(() -> helper.events.add("action"));
        for (String callback : callbacks) {
            helper.events.add(callback);
            if (callback.equals("skipped")) {
                helper.onSkipped();
            } else {
                helper.onCompleted();
            }
        }
        return helper.events;
    }

    @Test
    public void interstitialRunsItsActionOnceAtThePointItsTriggerSelects() {
        // IMMEDIATE runs the action before the show, and the later callbacks add nothing.
        assertEquals(Arrays.asList("action", "shown", "skipped", "completed"), show(AdState.IMMEDIATE, true, "skipped", "completed"));
        // AFTER_SHOW runs the action straight after the show, so the skip that follows adds
        // nothing.
        assertEquals(Arrays.asList("shown", "action", "skipped"), show(AdState.AFTER_SHOW, true, "skipped"));
        // ON_SKIP ignores completion, runs on the first skip, and does not run again on the second
        // skip.
        assertEquals(Arrays.asList("shown", "completed", "skipped", "action", "skipped"), show(AdState.ON_SKIP, true, "completed", "skipped", "skipped"));
        // ON_SKIP_OR_COMPLETE runs on the completion, so the skip after it adds nothing.
        assertEquals(Arrays.asList("shown", "completed", "action", "skipped"), show(AdState.ON_SKIP_OR_COMPLETE, true, "completed", "skipped"));
        // With no ad shown and no callbacks at all, the action still runs once, right after the
        // failed show.
        assertEquals(Arrays.asList("shown", "action"), show(AdState.ON_SKIP, false));
    }

    @Test
    public void audioReceiverTakesAPausedBroadcastOnlyWhileAudioIsPaused() throws Exception {
        // getReceiverInfo throws NameNotFoundException when the receiver is missing from the
        // manifest, so this line fails the test in that case.
        RuntimeEnvironment.getApplication().getPackageManager().getReceiverInfo(new ComponentName(RuntimeEnvironment.getApplication(), InterstitialHelperBase.AudioServiceReceiver.class), 0);
        Intent paused = new Intent("").putExtra("", AudioService.Action.Paused.name());
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.currentAudioItem = earlier;

        // Not paused: the broadcast is ignored and the earlier item stays.
        InterstitialHelperBase.audioPaused = false;
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(earlier, InterstitialHelperBase.currentAudioItem);

        // Paused: the receiver clears the flag and replaces the current item.
        InterstitialHelperBase.audioPaused = true;
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.audioPaused);
        // The broadcast's item is read from the same extra as its action, which holds no item.
        assertNull(InterstitialHelperBase.currentAudioItem);
    }
}
