/*
 * Base class for interstitial ad helpers. Subclasses attach, load and show the ad; this class
 * stores one pending Runnable and runs it at the point that getTrigger() chooses: before showing,
 * after showing or failing to show, on skip, or on skip or completion. Each path here that ends an
 * interstitial reports to AdsLoader.onInterstitialFinished. Static fields also hold audio state
 * that a broadcast receiver updates.
 */
package com.mivorio.dev700274.app770305;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	
	private Runnable pendingAction;
	boolean adsEnabled = true;
	
	static Context appContext;
	
	protected abstract boolean attach(Activity activity);
	protected abstract boolean isLoaded();
	protected abstract boolean showInterstitial();
	protected abstract void loadAd();
	protected abstract int getTrigger();
	
	/**
	 * Clears the action after running it, so one show() runs its action at most once.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	static public class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("".equals(intent.getAction())) {
					String actionString = intent.getStringExtra("");
					AudioService.Action action = AudioService.Action.valueOf(actionString);
					switch (action) {
						case Paused: {
			                // Only the first Paused broadcast after audioPaused is set records the
			                // item, because the flag is cleared here.
			                if (audioPaused) {
			        			currentAudioItem = intent.getParcelableExtra("");
		        				audioPaused = false;
			                }
			                break;
			            }
						default: {
							break;
						}
					}
				}
			}
		}
	}
	
    static AudioItem currentAudioItem;
    static boolean audioPaused;
    
    static AudioServiceReceiver audioReceiver;

    protected void onAdShown() {
    }
    
    protected final void onSkipped() {
		// Interstitial was skipped
		if (getTrigger() == AdState.ON_SKIP || getTrigger() == AdState.ON_SKIP_OR_COMPLETE) {
			runPendingAction();
		}
		AdsLoader.onInterstitialFinished();
    }
    
    protected final void onCompleted() {
		// Interstitial was completed
		if (getTrigger() == AdState.ON_SKIP_OR_COMPLETE) {
			runPendingAction();
		}
		AdsLoader.onInterstitialFinished();
    }
	
	public final boolean show(Runnable action) {
		// Action to run once the interstitial allows it
		pendingAction = action;
		
		// With IMMEDIATE the action runs before the ad is shown, so the later runPendingAction
		// call does nothing.
		if (getTrigger() == AdState.IMMEDIATE) {
			runPendingAction();
		}
		
		boolean result = showInterstitial();
		
		// Not shown, or the action is meant to run right after showing
		if (!result || getTrigger() == AdState.AFTER_SHOW) {
			runPendingAction();
			AdsLoader.onInterstitialFinished();
		}
		return result;
	}
}
