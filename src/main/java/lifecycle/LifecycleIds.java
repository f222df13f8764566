/*
 * Holds one int id constant, view_tree_lifecycle_owner.
 */
package lifecycle;

public final class LifecycleIds {

    public static final int view_tree_lifecycle_owner = 2131362496;
}
