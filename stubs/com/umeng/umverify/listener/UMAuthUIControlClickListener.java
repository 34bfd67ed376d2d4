// Stand-in for U-Verify's authorization-page click listener (com.umeng.umsdk:uverify, not served):
// 700000 = the user closed the page, 700001 = the user chose another way to log in.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
