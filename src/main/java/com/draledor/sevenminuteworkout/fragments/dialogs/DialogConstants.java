/*
 * Argument keys under which ConnectionDialogFragment stores its title, message and connection
 * flag.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

public final class DialogConstants {

    public static final String CONNECTION_MESSAGE_KEY = "CONNECTION_MESSAGE_KEY";
    public static final String CONNECTION_TITLE_KEY = "CONNECTION_TITLE_KEY";
    public static final String JIFF_CONNECTED_KEY = "JIFF_CONNECTED_KEY";

}
