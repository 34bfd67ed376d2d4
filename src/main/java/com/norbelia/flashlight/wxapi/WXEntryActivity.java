/*
 * Declares no members; all behaviour, injection included, comes from WXEntryActivityBase.
 */
package com.norbelia.flashlight.wxapi;

public final class WXEntryActivity extends WXEntryActivityBase {
}
