package menu;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the text and icon views of a group row of the global menu, kept as the row's tag.
 */
public class GroupMenuViewHolder {

    private TextView textView;

    private ImageView iconView;

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }
}
