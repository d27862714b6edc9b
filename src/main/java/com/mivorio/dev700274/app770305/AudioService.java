/*
 * Holds the action names the audio player broadcasts; receivers match them through Action.name().
 */
package com.mivorio.dev700274.app770305;

/**
 * The audio player's broadcast actions, as InterstitialHelperBase.AudioServiceReceiver reads them.
 */
public class AudioService {
    public enum Action {
        Paused
    }
}
