/*
 * Builds a table with one button per string in the video_categories array, with the text
 * upper-cased. Tapping a button opens CustomListViewActivity with that button's text as the
 * "Category" extra.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.draledor.sevenminuteworkout.CustomListViewActivity;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.views.CustomFontButton;

@SuppressLint("DefaultLocale")
public class Frag_video_categories extends BaseFragment {
	public String[] categories;

	@SuppressLint("DefaultLocale")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_video_categories, container, false);

		TableLayout categoriesRow = (TableLayout) view.findViewById(R.id.videoCategoriesTableRow);
		categories = getResources().getStringArray(R.array.video_categories);

		for (int i = 0; i < categories.length; i++) {
			// Each row is inflated with a null root and gets its layout params when added to the
			// table.
			TableRow row = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.attrib_row, null);

			CustomFontButton categoryButton = (CustomFontButton) row.findViewById(R.id.attrib_name);
			// toUpperCase without a Locale uses the default locale, which is what the
			// DefaultLocale suppression covers.
			categoryButton.setText(categories[i].toUpperCase());

			// Open the list of exercise videos for the tapped category
			categoryButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arguments) {
					Button sender = (Button) arguments;
					System.out.println(sender.getText());
					Intent intent = new Intent(getActivity(), CustomListViewActivity.class);
					// The extra is the upper-cased button text as a CharSequence, not the raw
					// array entry, so the receiver gets e.g. "ABS" for an entry "abs".
					intent.putExtra("Category", sender.getText());
					startActivity(intent);
				}
			});

			categoriesRow.addView(row);
		}

		return view;
	}
}
