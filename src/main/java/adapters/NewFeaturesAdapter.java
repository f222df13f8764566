/*
 * Shows a list of new-app-feature entries as cards with a title and a subtext. The list is kept by
 * reference, and holders carry only their views. Any change to the list needs a notify call from
 * the caller to appear on screen.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.adapters.viewholders.NewFeaturesViewHolder;
import com.draledor.sevenminuteworkout.models.NewAppFeatures;

import java.util.ArrayList;
import java.util.List;

public class NewFeaturesAdapter extends RecyclerView.Adapter<NewFeaturesViewHolder> {

    private List<NewAppFeatures> newFeatures = new ArrayList<>();

    public NewFeaturesAdapter(List<NewAppFeatures> newFeatures) {

        this.newFeatures = newFeatures;
    }

    @NonNull
    @Override
    public NewFeaturesViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_new_features, viewGroup, false);
        return new NewFeaturesViewHolder(v);
    }

    @Override
    public int getItemCount() {

        // The count follows the supplied list directly, so an empty list shows no cards.
        return newFeatures.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NewFeaturesViewHolder newFeaturesViewHolder, int position) {

        newFeaturesViewHolder.textViewNewFeaturesSubText.setText(newFeatures.get(position).getSubtext());
        newFeaturesViewHolder.textViewNewFeaturesTitle.setText(newFeatures.get(position).getTitle());
    }
}
