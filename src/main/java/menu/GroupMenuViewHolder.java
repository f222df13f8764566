package menu;

/**
 * Holds the text and icon views of a group row of the global menu, kept as the row's tag.
 */
public class GroupMenuViewHolder extends ChildMenuViewHolder {
}
