/*
 * Fills a ListView from a string-array resource, with each row a CheckedTextView whose check mark
 * follows the ListView's checked state for that position.
 */
package com.draledor.sevenminuteworkout.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.draledor.sevenminuteworkout.R;

public class ChecklistAdapter extends ArrayAdapter<String>
{
	Context savedContext;
	String[] itemNames;

	public ChecklistAdapter(Context context, int textViewResourceId)
	{
		super(context, textViewResourceId);
		savedContext = context;
		// The same id is given to super as a text view resource and read here as a string-array
		// id. The names are kept in itemNames and are also added as the adapter's items.
		itemNames = context.getResources().getStringArray(textViewResourceId);
		
		for (String name : itemNames)
			add(name);
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) savedContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated only when no recycled row is offered, and it is inflated with
			// a null root.
			convertView = inflater.inflate(R.layout.picker_row, null);
		}

		String item = itemNames[position];
		CheckedTextView view = (CheckedTextView) convertView.findViewById(R.id.pickerCheckedTextView);
		// parent must be a ListView; the checked state is read from it so that recycled rows show
		// the correct mark.
		ListView listView = (ListView) parent;

		view.setChecked(listView.isItemChecked(position));

		view.setText(item);

		return convertView;
	}
}
