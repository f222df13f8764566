/*
 * Pages one workout tip fragment per id in the array; the page count is the array length.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draledor.sevenminuteworkout.fragments.WorkoutTipFragment;

public class WorkoutPagerAdapter extends FragmentPagerAdapter
{
    private int[] ids;

    public WorkoutPagerAdapter(FragmentManager fragmentManager, int[] ids)
    {
        super(fragmentManager);
        this.ids = ids;
    }

    @Override
    public int getCount()
    {
        return ids.length;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Position N shows the tip for the Nth id; positions outside the array throw.
        return WorkoutTipFragment.newInstance(this.ids[position]);
    }
}
