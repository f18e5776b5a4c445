/*
 * Pager adapter that builds a fresh ImageView for each Publicite page, loads its image through
 * Picasso, and removes the view when the pager drops the page. The list is held by reference, and
 * its size is the page count.
 */
package my.mirolia.af.lemondereel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

// slider de l'écran d'accueil : une page par publicité
public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Publicite> listPublicite;

    public ViewPagerAdapter(Context context, List<Publicite> listPublicite) {
        this.context = context;
        this.listPublicite = listPublicite;
    }

    @Override
    public int getCount() {
        return listPublicite.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is enough to
        // match a view to its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // An empty image string skips loading and leaves a blank, cropped view on that page.
        if(!listPublicite.get(position).getImage().equals("")) {
            Picasso.with(context)
                    .load(listPublicite.get(position).getImage())
                    .into(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
