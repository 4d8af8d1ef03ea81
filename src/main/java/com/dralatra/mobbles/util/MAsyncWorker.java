/*
 * Callable holding the parameters that executeOnExecutor stores before the worker runs.
 */
package com.dralatra.mobbles.util;

import java.util.concurrent.Callable;

abstract class MAsyncWorker<Params, Result> implements Callable<Result> {
	Params params[];
}
