package transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades the workout's pages in and out as they are swiped.
 */
public class PageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
