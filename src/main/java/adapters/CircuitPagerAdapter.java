/*
 * Pages one fitness-level fragment per entry in the id array, so the page count equals the array
 * length and page N gets the Nth id.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draledor.sevenminuteworkout.fragments.FitnessLevelFragment;

/**
 * This adapter provides a {@link FitnessLevelFragment} for each of the provided ids
 */
public class CircuitPagerAdapter extends FragmentPagerAdapter
{
    private int[] ids;

    public CircuitPagerAdapter(FragmentManager fragmentManager, int[] ids)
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
        // A position outside the id array throws an index exception.
        return FitnessLevelFragment.newInstance(ids[position]);
    }
}
