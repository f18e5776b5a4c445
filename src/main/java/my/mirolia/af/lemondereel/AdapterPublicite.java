/*
 * Lists advertisements (Publicite) in a RecyclerView, one ligne_publicite row each, showing its
 * id, its title and an image loaded with Picasso. Taps and long presses on a row's RelativeLayout
 * are reported as adapter positions to two separate optional listeners. Both listeners are handed
 * to each holder when it is built, so both setters must be called before rows are created. The
 * adapter keeps the caller's list, and add and addAll append to it with one insertion notice per
 * item.
 */
package my.mirolia.af.lemondereel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterPublicite extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Publicite> listPublicite;
    private Context context;
    private OnItemClickListener mListener;
    private OnItemLongClickListener mItemLongListener;


    public AdapterPublicite(Context context, List<Publicite> listPublicite) {
        this.listPublicite = listPublicite;
        this.context = context;
    }

    /**
     * Each position is its own view type, so holders are not shared between positions.
     * onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public PubliciteVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ligne_publicite, viewGroup, false);
        PubliciteVH vh = new PubliciteVH(v,mListener,mItemLongListener);
        return vh;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        Publicite currentItem = listPublicite.get(i);

        PubliciteVH PubliciteViewHolder = (PubliciteVH)viewHolder;

        PubliciteViewHolder.id_publicite.setText(currentItem.getId_Publicite());
        PubliciteViewHolder.titre_publicite.setText(currentItem.getTitre());


        // An empty image string skips the Picasso request and leaves the ImageView unchanged.
        // Otherwise Picasso loads the image asynchronously into the view.
        if(!listPublicite.get(i).getImage().equals("")) {
            Picasso.with(context)
                    .load(listPublicite.get(i).getImage())
                    .into(PubliciteViewHolder.image_publicite);
        }
    }

    @Override
    public int getItemCount() {
        return listPublicite.size();
    }

    public class PubliciteVH extends RecyclerView.ViewHolder {
        TextView id_publicite;
        TextView titre_publicite;
        ImageView image_publicite, btnDeletePublicite;

        public PubliciteVH(final View v, final OnItemClickListener listener, final OnItemLongClickListener itemLongListener) {
            super(v);

            id_publicite = (TextView)v.findViewById(R.id.tv_id_publicite_ligne);
            titre_publicite = (TextView)v.findViewById(R.id.tv_Titre_Liste_publicite);
            image_publicite = (ImageView)v.findViewById(R.id.image_publicite_liste);

            btnDeletePublicite = (ImageView)v.findViewById(R.id.btnDeletePublicite);

            RelativeLayout relativeLayoutPublicite = (RelativeLayout) v.findViewById(R.id.relativeLayout_Publicite);

            relativeLayoutPublicite.setOnClickListener(new View.OnClickListener() {
               @Override
                public void onClick(View view) {
                    // A null listener makes taps do nothing. Taps while the row's position is
                    // NO_POSITION, as during a removal, are dropped.
                    if (listener != null) {
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION ) {
                            listener.onItemClickListener(position);
                        }

                    }
                }
            });

            // Returns true only when a listener received a valid position, marking the long press
            // as consumed. In every other case it returns false, leaving the long press unhandled.
            relativeLayoutPublicite.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemLongListener != null) {
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION ) {
                            itemLongListener.OnItemLongClickListener(position);
                            return true;
                        }

                    }
                    return false;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener){
        mItemLongListener = longClickListener;
    }

    /**
     * Appends and announces the new last index. For example, size 5 after adding means position 4
     * is reported as inserted.
     */
    public void add(Publicite publicite){
        listPublicite.add(publicite);
        notifyItemInserted(listPublicite.size()-1);
    }

    /**
     * Adds one item at a time, so the RecyclerView gets one insertion notice per advertisement. An
     * empty list does nothing.
     */
    public void addAll(List<Publicite> ListPublicite){
        for(Publicite publicite: ListPublicite){
            add(publicite);
        }
    }
}
