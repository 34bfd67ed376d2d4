/*
 * Declares no members, so all behaviour comes from BaseAppRegister.
 */
package com.norbelia.flashlight.wxapi;

import wechat.BaseAppRegister;

public final class AppRegister extends BaseAppRegister {
}
