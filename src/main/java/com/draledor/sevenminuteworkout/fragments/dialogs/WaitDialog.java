package com.draledor.sevenminuteworkout.fragments.dialogs;

import com.draledor.sevenminuteworkout.R;

/**
 * A progress dialog that is meant to show a 'please wait' message.
 */
public class WaitDialog
    extends FullScreenDialogFragment
{

    /**
     * Gets a new instance of the dialog.
     *
     * @param cancelable true if the dialog should be cancelable
     */
    public static WaitDialog newInstance(boolean cancelable)
    {
        // Cancelable decides whether back or an outside tap can close the wait screen.
        WaitDialog dialog = new WaitDialog();
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_dialog_wait;
    }

}
