package com.quarerix.docscanner.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.insomniac.fab2.FloatingActionMenu;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The pull-to-refresh layout (ultra-ptr's classic header) as the authenticator list uses it: it
 * can show a refresh that is already running, and hides the floating action menu while a pull or
 * refresh is under way.
 */
public class PtrClassicFrameLayout extends in.srain.cube.views.ptr.PtrClassicFrameLayout {
    private FloatingActionMenu actionMenu;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                if (actionMenu != null) actionMenu.showMenu(true);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (actionMenu != null) actionMenu.hideMenu(true);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });
    }

    public void setFloatingActionMenu(FloatingActionMenu actionMenu) {
        this.actionMenu = actionMenu;
    }

    /**
     * Shows the refreshing header for a refresh that runs already; its end comes through refreshComplete.
     */
    public void setIsLoading(boolean loading) {
        if (loading) autoRefresh(false);
    }
}
