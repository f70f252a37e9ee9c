/*
 * Supplies a raw HashMap of parameters, as returned from BaseTask.getParamsProvider.
 */
package com.zz.billing.sdk2;

import java.util.HashMap;

public interface ParamsProvider {
	HashMap getParams();
}
