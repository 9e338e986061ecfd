/*
 * Declares the four playback states as a package-private enum.
 */
package com.mivorio.dev745235.app826061;

public final class PlaybackStates {
	// playback states
	enum State {
		Stopped, Preparing, Playing, Paused
	}
	
}
