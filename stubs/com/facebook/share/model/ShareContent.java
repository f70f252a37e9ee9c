// Stand-in for the Facebook Android SDK: what can be shared.
package com.facebook.share.model;

public abstract class ShareContent {
}
