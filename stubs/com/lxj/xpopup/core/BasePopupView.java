// Stand-in for XPopup (com.lxj.xpopup, not served): the popup base class the app's popups extend.
// A popup is a full-screen dimmed layer added over the activity's content view; its layout comes
// from getInnerLayoutId() or getImplLayoutId(), inflated on the first show, after which onCreate()
// runs once. A tap on the dimmed area or the back key dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public abstract class BasePopupView extends FrameLayout {
    private boolean created;
    private View content;
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            dismiss();
        }
    };

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(128, 0, 0, 0));
        setOnClickListener(v -> dismiss());
    }

    /** The popup's whole layout. */
    protected int getInnerLayoutId() {
        return 0;
    }

    /** The popup's content layout, used when getInnerLayoutId() gives none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the content sits in the layer. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** Runs once, after the layout is inflated on the first show. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (getParent() != null) return this;
        Activity activity = findActivity(getContext());
        if (activity == null) return this;
        if (!created) {
            int layoutId = getInnerLayoutId() != 0 ? getInnerLayoutId() : getImplLayoutId();
            content = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
            params.gravity = getPopupGravity();
            content.setClickable(true);
            addView(content, params);
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!created) {
            created = true;
            onCreate();
        }
        if (activity instanceof ComponentActivity) {
            backCallback.remove();
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        return this;
    }

    public void dismiss() {
        backCallback.remove();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isShow() {
        return getParent() != null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
