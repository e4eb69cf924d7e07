/*
 * Gives fragments a typed host, their arguments, one reusable loading dialog and UI-thread helpers
 * that do nothing once the fragment is detached. onAttach stores the host only when it is a
 * BaseActivity. Both back hooks forward to onBackPressed, which subclasses override to return true
 * when they consume the key.
 */
package com.meltavex.photo.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;
import com.meltavex.photo.android.ui.ConceptProgressDialog;

/**
 * Base of the app's fragments: keeps its activity, arguments and root view, a loading dialog, and
 * the back hook that the host activity asks first (handleBack / handleBackPressed).
 */
public class BaseFragment extends Fragment {
    protected BaseActivity activity;
    protected Bundle arguments;
    protected View rootView;
    protected View view;
    private ConceptProgressDialog loadingDialog;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Under any other host the field keeps its previous value, which is null on a new
        // fragment.
        if (activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so that subclasses can read arguments from onCreate on.
        arguments = getArguments();
    }

    /** Returns true when the fragment has consumed the back key. */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * handleBack and handleBackPressed are final, so subclasses override only onBackPressed.
     */
    public final boolean handleBack() {
        return onBackPressed();
    }

    public final boolean handleBackPressed() {
        return onBackPressed();
    }

    public void initStatusBar() {
        if (getActivity() instanceof BaseStatusBarActivity) {
            ((BaseStatusBarActivity) getActivity()).applyFullAlphaColor();
        }
    }

    public void showLoadingView() {
        // With no attached activity, no dialog is built, since the dialog needs an activity
        // context.
        if (getActivity() == null) {
            return;
        }
        // The dialog is created once and reused; later calls only show it again.
        if (loadingDialog == null) {
            loadingDialog = new ConceptProgressDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void hideLoadingView() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        hideLoadingView();
    }

    public void runOnUiThread(Runnable runnable) {
        Activity host = getActivity();
        // A detached fragment has no activity, so the runnable is dropped rather than run.
        if (host != null) {
            host.runOnUiThread(runnable);
        }
    }

    public void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
