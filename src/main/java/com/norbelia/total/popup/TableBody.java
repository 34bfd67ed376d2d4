/*
 * Composable body of the popup's surface, built by TableSection. It lays out one full-width column
 * holding a TabRow of entry titles, the selected entry's frequency heading and description, a
 * nested column that runs the entry's own content lambda, and a close text button. The selected
 * index is read from the shared state for both the tab row and the entry lookup. A tab click
 * through SelectRowAction therefore changes the highlighted tab and the shown entry together.
 */
package com.norbelia.total.popup;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.ButtonDefaults;
import androidx.compose.material.ButtonKt;
import androidx.compose.material.MaterialTheme;
import androidx.compose.material.TabRowKt;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.norbelia.total.bean.VipTableBean;

final class TableBody extends Lambda implements Function2 {
    /**
     * Entries built by SelectedIndexHolder in the current composition; the list must contain the
     * selected index.
     */
    final ArrayList beans;
    /**
     * Remembered Int state holding the selected tab; it is read here and written only by
     * SelectRowAction.
     */
    final MutableState selectedIndex;
    final OpenVipTipsPopupWindows windows;

    TableBody(ArrayList arrayList, MutableState mutableState, OpenVipTipsPopupWindows openVipTipsPopupWindows) {
        super(2);
        beans = arrayList;
        selectedIndex = mutableState;
        windows = openVipTipsPopupWindows;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        renderTableBody((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void renderTableBody(Composer composer, int i10) {
        // When nothing changed and skipping is allowed, the whole column and its children are left
        // as they were.
        if ((i10 & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1102920899, i10, -1, "com.norbelia.total.popup.OpenVipTipsPopupWindows.initView.<anonymous>.<anonymous>.<anonymous> (OpenVipTipsPopupWindows.kt:233)");
            }
            Modifier.Companion mModifier = Modifier.Companion;
            Modifier mModifierFillMaxWidth = SizeKt.fillMaxWidth$default(mModifier, 0.0f, 1, null);
            Alignment.Companion alignment = Alignment.Companion;
            Alignment.Horizontal horizontalAlignment = alignment.d();
            ArrayList arrayList = beans;
            MutableState mutableState = selectedIndex;
            OpenVipTipsPopupWindows openVipTipsPopupWindows = windows;

            // Outer Column, inlined
            composer.startReplaceableGroup(-483455358);
            Arrangement arrangement = Arrangement.INSTANCE;
            // The column measure policy stacks children from the top, using the horizontal
            // alignment taken above.
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), horizontalAlignment, composer, 48);
            // This group, the group opened just above, the node started below and the content
            // group opened before TabRow must be closed in reverse order at the end of the method.
            // That order is endReplaceableGroup, endNode, endReplaceableGroup,
            // endReplaceableGroup. An unbalanced start and end breaks the composer's slot
            // structure.
            composer.startReplaceableGroup(-1323940314);
            int hash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();

            ComposeUiNode.Companion factory = ComposeUiNode.Companion;
            Function0 constructor = factory.getConstructor();
            Function3 materializerOf = LayoutKt.materializerOf(mModifierFillMaxWidth);
            // A composer whose applier is not an Applier is reported through invalidApplier before
            // any node is touched.
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // On the first composition a new layout node is created; on recomposition the existing
            // node is reused.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }

            // The measure policy and composition locals are set on the node; Updater.set applies a
            // value only when inserting or when it differs from the remembered one.
            Composer updater = Updater.constructor(composer);
            Updater.set(updater, measurePolicy, factory.getSetMeasurePolicy());
            Updater.set(updater, localMap, factory.getSetResolvedCompositionLocals());

            Function2 setCompositeKeyHash = factory.getSetCompositeKeyHash();
            // The composite key hash is reapplied only on insertion or when it differs from the
            // remembered hash.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(hash))) {
                updater.updateRememberedValue(Integer.valueOf(hash));
                updater.apply(Integer.valueOf(hash), setCompositeKeyHash);
            }

            // Applies the full-width modifier to the node through the materializer before the
            // children are emitted.
            materializerOf.invoke(SkippableUpdater.box(SkippableUpdater.constructor(composer)), composer, 0);

            composer.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;

            // The tab row highlights the stored index, and TableRows supplies its tabs, one Tab
            // per entry in list order.
            TabRowKt.TabRow(
                    OpenVipTipsPopupWindows.SelectedIndexHolder.selectedIndexOf(mutableState),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    ComposableLambdaKt.composableLambda(composer, -1035039925, true, new TableRows(arrayList, mutableState)),
                    composer,
                    1572864,
                    62);
            SpacerKt.Spacer(SizeKt.height(mModifier, Dp.constructor(15)), composer, 6);
            // Looks up the entry by the stored index: with entries [privilege, recharge] and index
            // 1, the recharge entry is shown. An index at or beyond the list size throws
            // IndexOutOfBoundsException.
            Object obj3 = arrayList.get(OpenVipTipsPopupWindows.SelectedIndexHolder.selectedIndexOf(mutableState));
            Intrinsics.checkNotNullExpressionValue(obj3, "get(...)");
            VipTableBean mVipTableBean2 = (VipTableBean) obj3;
            // The heading is the entry's frequency resource resolved here, drawn at 16sp with a
            // weight taken from FontWeight.Companion.
            String frequency = StringResources_androidKt.stringResource(mVipTableBean2.getFrequency(), composer, 0);
            FontWeight fontWeight = FontWeight.Companion.a();
            TextKt.Text(
                    frequency,
                    null,
                    0L,
                    TextUnitKt.getSp(16),
                    null,
                    fontWeight,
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
            // One 10dp value spaces the heading, description, content and close button.
            float dp = 10;
            SpacerKt.Spacer(SizeKt.height(mModifier, Dp.constructor(dp)), composer, 6);
            // The description is already a String in the entry, while the title and frequency are
            // resource ids resolved during composition.
            TextKt.Text(
                    mVipTableBean2.getDesc(),
                    null,
                    0L,
                    TextUnitKt.getSp(14),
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
            SpacerKt.Spacer(SizeKt.height(mModifier, Dp.constructor(dp)), composer, 6);
            Modifier mModifierFillMaxWidth2 = SizeKt.fillMaxWidth$default(mModifier, 0.0f, 1, null);

            // Inner Column holding the entry's own content, inlined
            composer.startReplaceableGroup(-483455358);
            // The inner column aligns children to the start edge. Its groups and node follow the
            // same opening order as the outer column and are closed right after the content call.
            MeasurePolicy measurePolicy2 = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignment.getStart(), composer, 0);
            composer.startReplaceableGroup(-1323940314);
            int hash2 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap localMap2 = composer.getCurrentCompositionLocalMap();

            Function0 constructor2 = factory.getConstructor();
            Function3 materializerOf2 = LayoutKt.materializerOf(mModifierFillMaxWidth2);
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor2);
            } else {
                composer.useNode();
            }

            Composer updaterConstructor = Updater.constructor(composer);
            Updater.set(updaterConstructor, measurePolicy2, factory.getSetMeasurePolicy());
            Updater.set(updaterConstructor, localMap2, factory.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash2 = factory.getSetCompositeKeyHash();
            if (updaterConstructor.getInserting() || !Intrinsics.areEqual(updaterConstructor.rememberedValue(), Integer.valueOf(hash2))) {
                updaterConstructor.updateRememberedValue(Integer.valueOf(hash2));
                updaterConstructor.apply(Integer.valueOf(hash2), setCompositeKeyHash2);
            }

            materializerOf2.invoke(SkippableUpdater.box(SkippableUpdater.constructor(composer)), composer, 0);
            composer.startReplaceableGroup(2058660585);

            // Runs the selected entry's composable, which is PrivilegeSection, ActivateSection or
            // BalanceSection, depending on the flags that built the list.
            mVipTableBean2.getContent().invoke(composer, 0);

            // Closes the inner column in the reverse of its opening order: content group, node,
            // then the two replaceable groups.
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();

            SpacerKt.Spacer(SizeKt.height(mModifier, Dp.constructor(dp)), composer, 6);

            // The close button dismisses through CloseAction without notifying the listener. Its
            // content colour comes from the theme's colours, and its label comes from a shared
            // composable singleton.
            ButtonKt.TextButton(
                    new CloseAction(openVipTipsPopupWindows),
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    ButtonDefaults.INSTANCE.textButtonColors(
                            0L,
                            MaterialTheme.INSTANCE.getColors(composer, MaterialTheme.$stable).j(),
                            0L,
                            composer,
                            ButtonDefaults.$stable << 9,
                            5),
                    null,
                    ComposableSingletons$OpenVipTipsPopupWindowsKt.INSTANCE.getCloseButtonContent(),
                    composer,
                    805306368,
                    382);
            // Closes the outer column in the reverse of its opening order, after all its children
            // have been emitted.
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        }
    }
}
