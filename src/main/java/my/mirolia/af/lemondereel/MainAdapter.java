/*
 * Feeds a RecyclerView from a list of Commune objects. Position 0 shows a slider layout, the last
 * position shows a loading or retry footer while a footer flag is set, and every other position
 * shows a card holding its own nested two-column grid. add, addAll, remove and clear change the
 * list and notify the RecyclerView one item at a time. addLoadingFooter and removeLoadingFooter
 * append or drop a placeholder Commune at the end and toggle the flag that getItemViewType reads.
 * onBindViewHolder wraps the bound item in a one-element list, which is the data for that nested
 * grid.
 */
package my.mirolia.af.lemondereel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int SLIDER = 0, LOADING = 1, CARDVIEW = 2;
    private List<Commune> listCommune;
    /**
     * Rebuilt on each bind to hold only the item at the bound position; cardviewViewHolder reads
     * it right after, so it must be filled before that call.
     */
    private List<Commune> laCommune;
    private Context context;

    /**
     * True while the last list entry is the placeholder footer, which makes getItemViewType report
     * LOADING for that position.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer shows the error layout with errorMsg, or the error_msg_unknown string
     * if errorMsg is null; when false it shows the spinner.
     */
    private boolean retryPageLoad = false;

    private String errorMsg;

    public  MainAdapter(Context context) {
        this.context = context;
        listCommune = new ArrayList<>();
    }

    public List<Commune> getCommunes() {
        return listCommune;
    }

    /**
     * Swaps in the given list as it is, with no change notification; later add and remove calls
     * change that same list, and a null list makes getItemCount return zero.
     */
    public void setCommunes(List<Commune> listCommune) {
        this.listCommune = listCommune;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the three codes, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case SLIDER:
                View v1 = inflater.inflate(R.layout.slider_activity, parent, false);
                // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; the
                // slider keeps no references to its child views.
                viewHolder = new RecyclerView.ViewHolder(v1) {};
                break;

            case CARDVIEW:
                viewHolder = new MyCardviewViewHolder(inflater.inflate(R.layout.cardview, parent, false));
                break;

            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For example, binding position 3 leaves laCommune holding just listCommune.get(3).
        laCommune = new ArrayList<>();
        laCommune.add(listCommune.get(position));

            switch (getItemViewType(position)) {
                case SLIDER:
                    // créer, conserver, afficher un seul slider
                    break;

                case CARDVIEW:
                    cardviewViewHolder((MyCardviewViewHolder) holder);
                    break;

                case LOADING:
                    LoadingVH loadingVH = (LoadingVH) holder;

                    if (retryPageLoad) {
                        loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                        loadingVH.mProgressBar.setVisibility(View.GONE);
                        loadingVH.mErrorTxt.setText(errorMsg != null ? errorMsg : context.getString(R.string.error_msg_unknown));

                    } else {
                        loadingVH.mErrorLayout.setVisibility(View.GONE);
                        loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;
            }
    }

    @Override
    public int getItemCount() {
        return listCommune == null ? 0 : listCommune.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items and isLoadingAdded true, position 0 is SLIDER, positions 1 to 3 are
        // CARDVIEW and position 4 is LOADING; with the flag false, position 4 is CARDVIEW.
        if (position == 0) {//creer un seul slider
            return SLIDER;
        }
        else {
            return (position == listCommune.size() - 1 && isLoadingAdded) ? LOADING : CARDVIEW;
        }
    }

    private void cardviewViewHolder(MyCardviewViewHolder holder) {
        // Each card gets a fresh nested adapter and a 2-span GridLayoutManager over the one-item
        // laCommune.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(context, laCommune);
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        holder.recyclerView.setAdapter(adapter);
    }

    /*
   Pour chaque appel, add est exécuté. Ainsi, le RecyclerView place un seul élément pour chaque insert.
    */
    public void add(Commune r) {
        listCommune.add(r);
        // The index size - 1 is the position of the item just appended.
        notifyItemInserted(listCommune.size() - 1);
    }

    /*
    Elle appelle add sur tous les éléments d'une liste
     */
    public void addAll(List<Commune> listCommunes) {
        for (Commune c : listCommunes) {
            add(c);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        // indexOf on the first item finds index 0, so each pass removes and notifies position 0
        // until the list is empty.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void remove(Commune c) {
        // indexOf compares with equals, so with duplicates only the first equal entry goes; an
        // item not in the list leaves everything unchanged.
        int position = listCommune.indexOf(c);

        if (position > -1) {
            listCommune.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The flag is set before add, so when the inserted row is laid out getItemViewType already
        // reports LOADING for it.
        add(new Commune());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Expects a non-empty list, since getItem(-1) would throw on an empty one; the last entry
        // is taken to be the footer.
        int position = listCommune.size() - 1;
        Commune c = getItem(position);

        if (c != null) {
            listCommune.remove(position);
            notifyItemRemoved(position);
            Log.d("PPPP", "POSITION: " + position);
        }
    }

    public Commune getItem(int position) {
        return listCommune.get(position);
    }

    private class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            // Looks up the views of the item_progress layout; the retry button and the error
            // layout both send clicks to this holder.
            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:

                case R.id.loadmore_errorlayout:
                    break;
            }
        }
    }

    public class MyCardviewViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        MyCardviewViewHolder(View itemView) {
            super(itemView);
            // This is the nested list that cardviewViewHolder fills with a two-column grid.
            recyclerView = itemView.findViewById(R.id.cardview_recyclerview);

        }

    }
}
