/*
 * Declares no members; all behaviour, injection included, comes from WXPayEntryActivityBase.
 */
package com.norbelia.flashlight.wxapi;

public final class WXPayEntryActivity extends WXPayEntryActivityBase {
}
