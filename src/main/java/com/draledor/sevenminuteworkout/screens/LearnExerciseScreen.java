/*
 * Shows the learn-exercises fragment under an emptied top bar. hide queues that fragment, the side
 * list and the exercise list hidden, even though show makes only the first one visible.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.Frag_side_list;
import com.draledor.sevenminuteworkout.fragments.Frag_top_bar;

public class LearnExerciseScreen extends Screens
{
	Frag_side_list fragment;
    private static final int side_rID= R.id.side_list_fragment;
    private static final int exercise_rID= R.id.exercise_list_fragment;

	public LearnExerciseScreen(FragmentManager fm, FragmentTransaction ft)
	{
		hide(fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
        // The cast requires the top bar id to resolve to a Frag_top_bar; clearAll runs as soon as
        // the show is queued.
        Frag_top_bar topBar= (Frag_top_bar)showFragment(R.id.top_bar_fragment,fm,ft);
        topBar.clearAll();
		// onVisible goes to the fragment returned by showFragment, the one queued to appear.
		BaseFragment f= showFragment(R.id.learn_exercises_fragment, fm, ft);
		f.onVisible();
	}

	//--------------------------------------------------------------------------------
	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{
		hideFragment(R.id.learn_exercises_fragment,fm,ft);
		hideFragment(R.id.side_list_fragment,fm,ft);
		hideFragment(R.id.exercise_list_fragment,fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
	{}
}
