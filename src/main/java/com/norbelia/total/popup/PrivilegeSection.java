/*
 * Composable body for the membership privileges entry, which SelectedIndexHolder builds only when
 * FeatureFlags reports VIP as enabled. It reads the privileges text from the admin parameters in
 * SettingsUtils. When that text is present and not empty, it shows a header, the text itself and
 * spacing. The full-width button below is drawn in every case and runs
 * PrivilegeSectionClickAction.
 */
package com.norbelia.total.popup;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.ButtonKt;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import com.norbelia.total.R;
import com.norbelia.total.bean.AdminParams;
import com.norbelia.total.utils.SettingsUtils;

final class PrivilegeSection extends Lambda implements Function2 {
    final OpenVipTipsPopupWindows windows;

    @Override
    public Object invoke(Object obj, Object obj2) {
        renderPrivileges((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void renderPrivileges(Composer composer, int i10) {
        // Skips when no parameter changed and skipping is allowed; the early return keeps the
        // trace calls below from running for a skipped call.
        if ((i10 & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1671768189, i10, -1, "com.norbelia.total.popup.OpenVipTipsPopupWindows.initView.<anonymous>.<anonymous> (OpenVipTipsPopupWindows.kt:100)");
        }

        // Null admin parameters, a null privileges string and an empty one all lead to the same
        // result: the header block is left out and only the button is drawn.
        AdminParams mAdminParams = SettingsUtils.INSTANCE.getAdminParams();
        String vip_membership_privileges = mAdminParams != null
                ? mAdminParams.getVip_membership_privileges()
                : null;

        // The optional block sits in its own replaceable group, so the button after it keeps a
        // stable position in the composer whether or not the block is drawn.
        composer.startReplaceableGroup(-1839556152);

        if (vip_membership_privileges != null) {
            if (vip_membership_privileges.length() > 0) {
                // The header is drawn at 16sp with a weight taken from FontWeight.Companion,
                // followed by a 6dp gap, the privileges text at 12sp, and a 20dp gap before the
                // button.
                long fontSize = TextUnitKt.getSp(16);
                TextKt.Text(
                        StringResources_androidKt.stringResource(R.string.privilege_header, composer, 0),
                        null,
                        0L,
                        fontSize,
                        null,
                        FontWeight.Companion.a(),
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        199680,
                        0,
                        131030);

                Modifier.Companion mModifier = Modifier.Companion;
                SpacerKt.Spacer(SizeKt.height(mModifier, Dp.constructor(6)), composer, 6);

                TextKt.Text(
                        vip_membership_privileges,
                        null,
                        0L,
                        TextUnitKt.getSp(12),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        3072,
                        0,
                        131062);

                SpacerKt.Spacer(SizeKt.height(mModifier, Dp.constructor(20)), composer, 6);
            }
        }

        composer.endReplaceableGroup();

        // The shape and width match the buttons in ActivateSection and BalanceSection, so the
        // three entries' buttons look alike.
        RoundedCornerShape roundedCornerShape = RoundedCornerShapeKt.RoundedCornerShape(Dp.constructor(7));

        Modifier mModifierFillMaxWidth = SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0f, 1, null);

        // The label comes from a shared composable singleton, so only the click handler is created
        // on each composition.
        ButtonKt.Button(
                new PrivilegeSectionClickAction(windows),
                mModifierFillMaxWidth,
                false,
                null,
                null,
                roundedCornerShape,
                null,
                null,
                null,
                ComposableSingletons$OpenVipTipsPopupWindowsKt.INSTANCE.getPrivilegeButtonContent(),
                composer,
                805306416,
                476);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    PrivilegeSection(OpenVipTipsPopupWindows openVipTipsPopupWindows) {
        super(2);
        windows = openVipTipsPopupWindows;
    }
}
