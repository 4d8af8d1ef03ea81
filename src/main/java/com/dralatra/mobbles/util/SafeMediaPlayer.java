/*
 * Wraps a MediaPlayer and forwards each overridden call to it, doing nothing or returning 0 or
 * false when it is null, which MediaPlayer.create returns if creation fails. start, setVolume and
 * isPlaying also print or swallow exceptions from the player. Methods not overridden here run on
 * the inherited base player, not on the delegate, so a new forwarding method is needed for each
 * call that must reach the wrapped player.
 */
package com.dralatra.mobbles.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;

public final class SafeMediaPlayer extends MediaPlayer {

	private MediaPlayer delegate;

	public static SafeMediaPlayer create(final Context context, final int resid) {
		// Returns a wrapper even when create fails, so callers need no null check.
		return new SafeMediaPlayer(MediaPlayer.create(context, resid));
	}
	@Override
	public final int getCurrentPosition() {
		// With no delegate, position and duration read as 0.
		return this.delegate != null ? this.delegate.getCurrentPosition() : 0;
	}

	@Override
	public final int getDuration() {
		return this.delegate != null ? this.delegate.getDuration() : 0;
	}

	@Override
	public final boolean isLooping() {
		return this.delegate != null ? this.delegate.isLooping() : false;
	}

	@Override
	public final void prepare() throws IOException {
		if (this.delegate != null) {
			this.delegate.prepare();
		}
		return;
	}

	@Override
	public final void prepareAsync() {
		if (this.delegate != null) {
			this.delegate.prepareAsync();
		}
		return;
	}

	@Override
	public final void release() {
		if (this.delegate != null) {
			this.delegate.release();
		}
		return;
	}

	@Override
	public final void reset() {
		if (this.delegate != null) {
			this.delegate.reset();
		}
		return;
	}

	@Override
	public final void seekTo(final int msec) {
		if (this.delegate != null) {
			this.delegate.seekTo(msec);
		}
		return;
	}

	@Override
	public final void setAudioStreamType(final int streamtype) {
		if (this.delegate != null) {
			this.delegate.setAudioStreamType(streamtype);
		}
		return;
	}

	@Override
	public final void setDataSource(final Context context, final Uri uri)
			throws IOException {
		if (this.delegate != null) {
			this.delegate.setDataSource(context, uri);
		}
		return;
	}

	@Override
	public final void setDataSource(final FileDescriptor fd, final long offset,
			final long length) throws IOException {
		if (this.delegate != null) {
			this.delegate.setDataSource(fd, offset, length);
		}
		return;
	}

	@Override
	public final void setDataSource(final FileDescriptor fd) throws IOException {
		if (this.delegate != null) {
			this.delegate.setDataSource(fd);
		}
		return;
	}

	@Override
	public final void setDataSource(final String path) throws IOException {
		if (this.delegate != null) {
			this.delegate.setDataSource(path);
		}
		return;
	}

	@Override
	public final void setLooping(final boolean looping) {
		if (this.delegate != null) {
			this.delegate.setLooping(looping);
		}
		return;
	}

	@Override
	public final void setOnCompletionListener(final OnCompletionListener listener) {
		if (this.delegate != null) {
			this.delegate.setOnCompletionListener(listener);
		}
		return;
	}

	@Override
	public final void setVolume(final float leftVolume, final float rightVolume) {
		if (this.delegate != null) {
			try {
				// A failing setVolume is printed and ignored.
				this.delegate.setVolume(leftVolume, rightVolume);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}

	public SafeMediaPlayer(final MediaPlayer mp) {
		// The inherited player built by super() is separate from the delegate that every
		// overridden call uses.
		super();
		this.delegate = mp;
	}

	@Override
	public final void start() {
		if (this.delegate != null) {
			try {
				// Exceptions from start, such as one thrown for a player in the wrong state, are
				// printed and swallowed, so a failed start is silent.
				this.delegate.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}

	@Override
	public final synchronized void stop() {
		if (this.delegate != null) {
			this.delegate.stop();
		}
		return;
	}

	@Override
	public final synchronized void pause() {
		if (this.delegate != null) {
			boolean success = false;
			int count = 0;
			// Up to 20 attempts; an attempt pauses only while isPlaying is true, so for a player
			// that is not playing all 20 pass without a pause call, and an exception from
			// isPlaying or pause just starts the next attempt.
			while (!success && count < 20) {
				count++;
				try {
					if (this.delegate.isPlaying()) {
						String attempt = "try " + (count) + " mMedia.pause();";
						this.delegate.pause();
						success = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return;
	}

	@Override
	public final synchronized boolean isPlaying() {
		boolean playing = false;
		if (this.delegate != null) {
			try {
				// An exception from the player reads as not playing.
				playing = this.delegate.isPlaying();
			} catch (Exception e) {

			}

		}
		return playing;
	}
}
