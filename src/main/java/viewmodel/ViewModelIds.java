/*
 * Holds one int id constant, view_tree_view_model_store_owner.
 */
package viewmodel;

public final class ViewModelIds {

    public static final int view_tree_view_model_store_owner = 2131362498;
}
