/*
 * Narrows ServiceSet's active-version lookup by casting its result to ServiceProduct.
 */
package com.prinofen.libasscl2.sps;

import com.prinofen.libasscl2.internal.ServiceSet;

public class ServiceProductSet extends ServiceSet {

	@Override
	public ServiceProduct getActiveVersion() {
		return (ServiceProduct) super.getActiveVersion();
	}
}
