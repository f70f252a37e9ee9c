/*
 * Declares one static constant, config, of type ThirdPlugin.CONFIG, fixed at null.
 */
package com.zz.billing.sdk2;

class ThirdPluginConfigHolder {

    protected static final ThirdPlugin.CONFIG config = null;
}
