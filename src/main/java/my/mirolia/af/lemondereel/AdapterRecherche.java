/*
 * Shows Artisant records as search result rows from ligne_recherche_artisant. It binds the same
 * fields as AdapterArtisant except numeroid. The list passed in is kept, not copied, so add and
 * addAll grow it and announce one inserted row at a time. A tap on a row's LinearLayout reaches
 * the OnItemClickListener as the row's adapter position. The listener is given to holders when
 * they are built, so setOnItemClickListener must be called before the first layout.
 */
package my.mirolia.af.lemondereel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AdapterRecherche extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Artisant> listArtisant;
    private OnItemClickListener mListener;

    public AdapterRecherche(List<Artisant> listArtisant) {
        this.listArtisant = listArtisant;
    }

    /**
     * Position doubles as the view type, so every row gets a holder of its own, and the type
     * argument of onCreateViewHolder goes unused.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public ArtisantVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ligne_recherche_artisant, viewGroup, false);
        ArtisantVH vh = new ArtisantVH(v, mListener);
        return vh;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        Artisant item = listArtisant.get(i);

        ArtisantVH ArtisantViewHolder = (ArtisantVH)viewHolder;

        // The getters return Strings, so setText displays them as text rather than looking them up
        // as resource ids.
        ArtisantViewHolder.id_artisant.setText(item.getArtisant_id());
        ArtisantViewHolder.nom.setText(item.getArtisant_nom());
        ArtisantViewHolder.prenom.setText(item.getArtisant_prenom());
        ArtisantViewHolder.nom_pren.setText(item.getArtisant_nom_prenom());
        ArtisantViewHolder.tel.setText(item.getArtisant_tel());
        ArtisantViewHolder.metier.setText(item.getArtisant_metier());
        ArtisantViewHolder.adresse.setText(item.getArtisant_adresse());
        ArtisantViewHolder.commune.setText(item.getCommune_artisant());
        ArtisantViewHolder.id_commune.setText(item.getCommune_artisant_id());

    }

    @Override
    public int getItemCount() {
        return listArtisant.size();
    }

    public class ArtisantVH  extends RecyclerView.ViewHolder {

        TextView id_artisant;
        TextView nom_pren;
        TextView nom;
        TextView prenom;
        TextView tel;
        TextView metier;
        TextView adresse;
        TextView commune;
        TextView id_commune;

        /**
         * Each TextView is looked up once here, so binding only sets text and never searches the
         * view tree.
         */
        public ArtisantVH(final View v,final OnItemClickListener listener) {
            super(v);

            id_artisant = (TextView)v.findViewById(R.id.tv_id_artisant_ligne);
            nom_pren = (TextView)v.findViewById(R.id.tv_nom_pren_ligne);
            nom = (TextView)v.findViewById(R.id.tv_nom_artisant_ligne);
            prenom = (TextView)v.findViewById(R.id.tv_pren_artisant_ligne);
            tel = (TextView)v.findViewById(R.id.tv_tel_ligne);
            metier = (TextView)v.findViewById(R.id.tv_metier_ligne);
            adresse = (TextView)v.findViewById(R.id.tv_adresse_artisant_ligne);
            commune = (TextView)v.findViewById(R.id.tv_communeArtisant_Ligne);
            id_commune = (TextView)v.findViewById(R.id.tv_id_commune_artisant_ligne);

            LinearLayout linearLayoutArtisant = (LinearLayout) v.findViewById(R.id.linearLayout_Artisant);

            linearLayoutArtisant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener makes taps do nothing. NO_POSITION, reported while the row's
                    // place in the data is unknown, is also ignored rather than passed on as -1.
                    if (listener != null) {
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION ) {
                            listener.onItemClickListener(position);
                        }

                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Appends and announces the new last index. For example, 2 results become 3, and position 2 is
     * reported as inserted.
     */
    public void add(Artisant artisant){
        listArtisant.add(artisant);
        notifyItemInserted(listArtisant.size()-1);
    }

    /**
     * An empty list adds nothing. A long one sends one insertion notice per artisan.
     */
    public void addAll(List<Artisant> ListArtisant){
        for(Artisant artisant: ListArtisant){
            add(artisant);
        }
    }
}
