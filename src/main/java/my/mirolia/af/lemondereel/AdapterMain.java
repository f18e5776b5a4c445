/*
 * Builds a home-screen RecyclerView whose rows are chosen by the class of each object in items: a
 * scrolling text banner, an image slider with dots, or a grid of communes. items only decides
 * which rows exist. The banner text, the advertisements for the slider and the communes for the
 * grid come from separate constructor arguments, so every Commune row shows the whole communeList.
 * Each slider holder sets up its pager in its constructor and schedules auto-advance on the
 * adapter's single shared Timer. That Timer is cancelled when the adapter is detached.
 */
package my.mirolia.af.lemondereel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Object> items;
    private List<Commune> communeList;
    private List<Publicite> listPublicite;
    private String texte_defilant;
    //Défilement automatique du slider, arrêté quand l'adapter quitte la liste (fermeture de l'écran)
    private Timer timer = new Timer();

    //Les trois types de layout pour le recyclerViewAdapter
    private final int TEXTE_DEFILANT = 0;
    private final int HORIZONTAL = 1;
    private final int VERTICAL = 2;

    /**
     * Row for a Commune item: a nested RecyclerView that cardviewViewHolder fills at bind time.
     */
    public class MyCardviewViewHolder extends RecyclerView.ViewHolder{

        RecyclerView recyclerView;

        MyCardviewViewHolder(View itemView){
            super(itemView);

            recyclerView=(RecyclerView)itemView.findViewById(R.id.cardview_recyclerview);
        }

    }

    public class TexteDefilantHolder extends RecyclerView.ViewHolder {

        private TextView texte_defilant;

        TexteDefilantHolder(View v){

            super(v); //Appel de la classe mère

            //Initialisation des vues
            texte_defilant = (TextView)v.findViewById(R.id.texte_defilant);

            //Effet de défilement horizontal
            texte_defilant.setSelected(true);
        }
    }

    public AdapterMain(Context context,ArrayList<Object> items,List<Commune> communeList,String texte_defilant, List<Publicite> listPublicite){
        this.context = context;
        this.items=items;
        this.communeList=communeList;
        this.texte_defilant=texte_defilant;
        this.listPublicite=listPublicite;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown types, including -1 from getItemViewType, fall to the default case and get the
        // card grid layout, so the returned holder is never null.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater li = LayoutInflater.from(context);
        switch (viewType){
            case TEXTE_DEFILANT:
                View v = li.inflate(R.layout.texte_defilant_activity,parent,false);
                holder = new TexteDefilantHolder(v);
                break;

            case HORIZONTAL:
                View v1 = li.inflate(R.layout.slider_activity,parent,false);
                holder = new sliderViewHolder(v1);
                break;

            case VERTICAL:
                View v3 = li.inflate(R.layout.cardview,parent,false);
                holder = new MyCardviewViewHolder(v3);
                break;

            default:
                View v4 = li.inflate(R.layout.cardview,parent,false);
                holder = new MyCardviewViewHolder(v4);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int v = getItemViewType(position);
        // Only banner and grid rows are bound here. A slider holder is fully set up in its
        // constructor, and any other type gets no binding. Example: items [Texte_Defilant, Slider,
        // Commune] gives types 0, 1, 2, and only positions 0 and 2 do work here.
        switch (v){
            case TEXTE_DEFILANT:
                TexteDefilantHolder tdh = (TexteDefilantHolder)holder;
                //Ajout du texte dans la textview
                tdh.texte_defilant.setText(texte_defilant);
                break;

            case VERTICAL:
                MyCardviewViewHolder mcv = (MyCardviewViewHolder)holder;
                cardviewViewHolder(mcv);
                break;
        }
    }

    /**
     * A new inner adapter and a two-column GridLayoutManager are created at every bind, so the
     * grid reflects communeList as it is at that moment.
     */
    private void cardviewViewHolder(final MyCardviewViewHolder holder) {

        RecyclerViewAdapter adapter = new RecyclerViewAdapter(context,communeList);
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        holder.recyclerView.setAdapter(adapter);
    }

    /**
     * Slider row: a ViewPager over listPublicite, with one dot ImageView per page in
     * sliderDotspanel. The dots are added once, in the constructor, so their number stays at the
     * page count seen then.
     */
    protected class sliderViewHolder extends RecyclerView.ViewHolder{

        private ViewPager viewPager;
        private int dotscount;
        private ImageView[] dots;
        LinearLayout sliderDotspanel;

        public sliderViewHolder(View v) {
            super(v);

            viewPager = (ViewPager) v.findViewById(R.id.viewPager);
            sliderDotspanel = (LinearLayout) v.findViewById(R.id.SliderDots);

            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(context,listPublicite);

            viewPager.setAdapter(viewPagerAdapter);

            dotscount = viewPagerAdapter.getCount();
            dots = new ImageView[dotscount];

            for(int i = 0; i < dotscount; i++){

                dots[i] = new ImageView(context);
                dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nonactive_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels: 8 on the left and right, none above or below.
                params.setMargins(8, 0, 8, 0);

                sliderDotspanel.addView(dots[i], params);

            }

            // With no advertisements there are no dots, and nothing is marked active.
            if (dotscount > 0)
                dots[0].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.active_dot));

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // All dots are reset before the selected one is marked. position stays below
                    // dotscount as long as the page count has not changed since the dots were
                    // built.
                    for(int i = 0; i< dotscount; i++){
                        dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nonactive_dot));
                    }

                    dots[position].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.active_dot));

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            //autoscroll
            timer.scheduleAtFixedRate(new MyTimerTask(), 2000, 4000);
        }

        /**
         * Advances the pager one page per tick and wraps from the last page to the first; with 3
         * pages it shows 0, 1, 2, 0, and so on. The schedule starts it 2000 ms after the holder is
         * built and repeats it every 4000 ms on the Timer's thread. That is why the page change is
         * wrapped in runOnUiThread.
         */
        public class MyTimerTask extends TimerTask {

            MainActivity m = new MainActivity();
            @Override
            public void run() {

                m.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(viewPager.getCurrentItem() == viewPager.getAdapter().getCount()-1){
                            viewPager.setCurrentItem(0);
                        }else{
                            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                        }
                    }

                });

            }
        }
    }

    @Override
    public int getItemCount() {
//Le nombre d'éléments présents dans ma list
        return items.size();
    }
    /**
     * The type is decided from the item's class at each call. An object of any other class, or
     * null, gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof Texte_Defilant){
            return TEXTE_DEFILANT;
        }else if (items.get(position) instanceof Commune){
            return VERTICAL;
        }else if(items.get(position) instanceof Slider){
            return HORIZONTAL;
        }

        return -1;
    }

    /**
     * Cancelling stops the auto-advance of every slider at once, because all slider holders share
     * this Timer.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        timer.cancel();
    }

    /**
     * The commune goes into communeList, not items, so no row is added. The full refresh rebinds
     * the grid rows, which rebuild their inner adapters from the updated list.
     */
    public void add(Commune commune){
        communeList.add(commune);
        notifyDataSetChanged(); // les communes sont dans la grille d'une seule ligne
    }


}
