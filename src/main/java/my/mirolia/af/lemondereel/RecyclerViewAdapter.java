/*
 * Binds a list of Commune objects to grid cells. onCreateViewHolder inflates grille_commune, and
 * CommuneVH looks up the two text views once. onBindViewHolder fills those views and attaches the
 * click that passes the commune id to RechercheActivity. The list is kept by reference, so the
 * count and the rows follow whatever it holds.
 */
package my.mirolia.af.lemondereel;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

// grille des communes de l'écran d'accueil : un clic ouvre la recherche des artisans de la commune
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.CommuneVH> {

    private Context context;
    private List<Commune> listCommune;

    public RecyclerViewAdapter(Context context, List<Commune> listCommune) {
        this.context = context;
        this.listCommune = listCommune;
    }

    @NonNull
    @Override
    public CommuneVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's own size parameters apply.
        View v = LayoutInflater.from(context).inflate(R.layout.grille_commune, viewGroup, false);
        return new CommuneVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CommuneVH holder, int i) {
        final Commune commune = listCommune.get(i);

        holder.nom_commune.setText(commune.getCommune_nom());
        // A count of 3 shows as "3 artisan(s)".
        holder.nombre_artisant.setText(commune.getNombre_artisant() + " artisan(s)");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RechercheActivity.class);
                // The commune captured here is the one bound to this row, so a recycled cell sends
                // the id of its latest item.
                intent.putExtra("id_commune", commune.getCommune_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listCommune.size();
    }

    public class CommuneVH extends RecyclerView.ViewHolder {
        TextView nom_commune;
        TextView nombre_artisant;

        CommuneVH(View v) {
            super(v);
            nom_commune = (TextView) v.findViewById(R.id.tv_nomcommune_ligne);
            nombre_artisant = (TextView) v.findViewById(R.id.tv_nombre_artisant_ligne);
        }
    }
}
