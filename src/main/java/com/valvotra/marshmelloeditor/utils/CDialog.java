/*
 * Shows and hides one modal loading spinner, kept in a static field that all callers share.
 * showLoading builds a non-cancelable dialog holding an accent-tinted progress bar. hideLoading
 * dismisses it and drops the reference, so the next showLoading builds a fresh one.
 */
package com.valvotra.marshmelloeditor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.valvotra.marshmelloeditor.R;

public class CDialog {
    /**
     * Null whenever no dialog has been built since the last hideLoading.
     */
    private static Dialog m_loadingDialog;
    public static void hideLoading()
    {
        // Any exception from dismiss is swallowed.
        try {
            if(m_loadingDialog != null && m_loadingDialog.isShowing()) {
                m_loadingDialog.dismiss();
            }
        }catch(Exception ex)
        {

        }
        finally {
            // The reference is dropped even if dismiss threw, so a broken dialog is never reused.
            m_loadingDialog = null;
        }
    }

    public static void showLoading(Activity activity)
    {
        // Reuses the held dialog when it was built for this activity. One left by another
        // activity, which may have closed without hiding it, is dismissed and built anew.
        if(m_loadingDialog != null && m_loadingDialog.getOwnerActivity() != activity)
            hideLoading();
        if(m_loadingDialog == null) {
            m_loadingDialog = new Dialog(activity, R.style.TransDialog);
            m_loadingDialog.setOwnerActivity(activity);
            ProgressBar progressBar = new ProgressBar(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity,R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            m_loadingDialog.addContentView(progressBar, layoutParams);
            // Back and outside taps cannot close it; only hideLoading can.
            m_loadingDialog.setCancelable(false);
        }
        m_loadingDialog.show();
    }
}
