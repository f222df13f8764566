package com.draledor.sevenminuteworkout.components;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps track of the dialogs that have been added and shows at most one of them at a time.
 */
public class DialogManager {
	private boolean showing;
    ArrayList<Dialog> dialogList = new ArrayList<Dialog>();
    private final HashMap<Dialog, Integer> layoutIDs = new HashMap<Dialog, Integer>();

    /**
     * Adds a new dialog to the dialog manager. This will also try to return an existing dialog
     * of the passed in type in the ViewGroup.
     * 
     * @param dialogResourceID The resource ID of the dialog layout.
     * @param inflater The layout inflater to use for the new Dialog if it is not in the ViewGroup.
     * @param container The ViewGroup this is being added to.
     * @return The dialog found in the ViewGroup or the newly inflated dialog.
     */
    public Dialog addDialog(int dialogResourceID, LayoutInflater inflater, ViewGroup container){
        // An existing view with the given id, or a dialog already inflated from the same layout
        // into this container, is reused and added to the list only once, so
        // repeated calls never inflate duplicates.
        Dialog dialog = (Dialog)container.findViewById(dialogResourceID);
        if(dialog == null)
            dialog = findInflated(dialogResourceID, container);

        if(dialog == null){
            dialog = (Dialog)inflater.inflate(dialogResourceID, container, false);
            dialogList.add(dialog);
            layoutIDs.put(dialog, dialogResourceID);

            container.addView(dialog);
            // Newly inflated dialogs start hidden.
            dialog.hide();
        }else if(dialogList.contains(dialog)==false){
            dialogList.add(dialog);
        }

        return dialog;
    }
    
    /**
     * Every other tracked dialog is hidden. A dialog that is not in the list is not shown, but
     * showing still becomes true.
     */
    public void showDialog(Dialog dialog){
        for (Dialog d : dialogList)
        {
        	if (dialog == d){
        		d.show();
        	}
        	else{
        		d.hide();
        	}
        }
        
        showing = true;
    }

    public void hideAll(){
        for (Dialog d : dialogList)
        {
            d.hide();
        }

        showing = false;
    }

    public boolean isShowing(){
        return showing;
    }

    private Dialog findInflated(int dialogResourceID, ViewGroup container){
        for (Dialog d : dialogList)
        {
            Integer id = layoutIDs.get(d);
            if(id != null && id == dialogResourceID && d.getParent() == container)
                return d;
        }

        return null;
    }

    private Dialog findDialog(Dialog dialog){
        for (Dialog d : dialogList)
        {
            if(d == dialog)
                return d;
        }

        return null;
    }

}
