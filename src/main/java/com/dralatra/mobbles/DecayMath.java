package com.dralatra.mobbles;

import com.dralatra.mobbles.core.Mobble;

/** This class contains functions which calculate the amount 
 *   of decay of some value over a time delta. */
public final class DecayMath {
	//Fields--------------------------------------------------------------------
	/** Factor that turns elapsed time into distance. ...*/
	public static float timeScale = 0.00013888889F;

	//Methods-------------------------------------------------------------------
	/** Returns the decrease in speed (negative) given the elapsed time. */
	public static float speedDecay(final float speed,
								   final long elapsed) {
		// negative determines decay
		float speedDecay = 0;
		if (speed > 50.0F) {
			// Example, elapsed 3600: -0.0679 above speed 50, -0.000417 otherwise; exactly 50 takes
			// the slower rate.
			speedDecay = -(elapsed * 1000f * 0.95f) / 5.04E07F;
		} else {
			speedDecay = -(elapsed * 1000f * 0.05f) / 4.32E08F;
		}
		return speedDecay;
	}

	/** The amount of distance given the elapsed time. */
	public static float timeToDistance(final long elapsed) {
		// timeScale is 1/7200, so elapsed 7200 gives 1.0.
		return elapsed * timeScale;
	}

	/** The amount of decay to hours given the elapsed time. */
	public static float hoursDrop(final long elapsed) {
		// negative determines decay
		return -(elapsed * 1000f) / 3.6E07F;
	}

	/** Add this value (negative) to the altitude statistic based on the elapsed time. */
	public static float altitudeDecay(final float alt,
									  final long elapsed) {
		// negative determines decay
		float altDecay = 0;
		if (alt > 500.0F) {
			// Example, elapsed 3600: -0.125 above 500, -0.025 above 200, -0.00167 otherwise.
			altDecay = -(elapsed * 1000f * 0.5f) / 1.44E07F;
		} else if (alt > 200.0F) {
			altDecay = -(elapsed * 1000f * 0.3f) / 4.32E07F;
		} else {
			altDecay = -(elapsed * 1000f * 0.2f) / 4.32E08F;
		}
		return altDecay;
	}

	/** Add this value (negative) to the moisture statistic based on the elapsed time. */
	public static float moistureDecay(final float moi,
									  final long elapsed) {
		// negative determines decay
		float moiDecay = 0;
		if (moi > 500.0F) {
			// Example, elapsed 3600: -0.25 above 500, -0.0292 above 200, -0.000417 otherwise.
			moiDecay = -(elapsed * 1000f * 0.5f) / 7.2E06F;
		} else if (moi > 200.0F) {
			moiDecay = -(elapsed * 1000f * 0.35f) / 4.32E07F;
		} else {
			moiDecay = -(elapsed * 1000f * 0.05f) / 4.32E08F;
		}
		return moiDecay;
	}

	/** Returns a random number 2 or 3. */
	public static int randomTwoOrThree() {
		// Math.random() is in [0, 1), so the cast truncates 2.0 to 3.99 to 2 or 3, about even
		// odds.
		return (int) (2 + Math.random() * 2);
	}

	/** Returns a 1 if we should mutate, 0 if not. */
	public static int rollMutation(final Mobble mobble) {
		// Only status 1 can mutate; ceil(random*10) exceeds 9 only for random above 0.9, about
		// 10%.
		return mobble.mStatus == 1 &&
				Math.ceil(Math.random() * 10) > 9
				? 1
				: 0;
	}
}
