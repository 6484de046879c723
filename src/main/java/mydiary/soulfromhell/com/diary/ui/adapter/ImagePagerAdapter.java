package mydiary.soulfromhell.com.diary.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soulfromhell.myvampdiary.R;

import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.model.ImageItem;

/**
 * Adapter for images to be displayed in an image pager.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Images displayed in the pager.
     */
    @NonNull
    private List<ImageItem> images = new ArrayList<>(5);

    /**
     * Activity used for loading the images.
     */
    @Nullable
    private Activity activity;

    /**
     * Listener for click events.
     */
    @Nullable
    private View.OnClickListener clickListener;

    /**
     * Constructor.
     *
     * @param images list of images to be shown
     * @param activity activity used for loading the images
     * @param clickListener listener for click events
     */
    public ImagePagerAdapter(ArrayList<ImageItem> images,
                             @Nullable Activity activity,
                             @Nullable View.OnClickListener clickListener) {
        // The caller's list is stored as is and replaces the default empty list.
        this.images = images;
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return images != null ? images.size() : 0;
    }

    /**
     * @param object object that holds the image model (ImageItem)
     *               and displays the image
     * @return index of image, or -2 if not contained in the current adapter
     */
    @Override
    public int getItemPosition(Object object) {
        // Each page view carries its ImageItem as a tag. After setImages, a page keeps its place
        // if indexOf (which uses ImageItem.equals) finds the item. Otherwise POSITION_NONE makes
        // the pager drop the page.
        ImageItem image = (ImageItem) ((View) object).getTag();
        int index = images.indexOf(image);
        if (index < 0) {
            return POSITION_NONE;
        }

        return index;
    }

    public View createPageView(ViewGroup container, int position) {
        ImageView img = (ImageView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.list_item_pager_image, container, false);

        img.setOnClickListener(clickListener);

        Glide.with(activity)
                .load(images.get(position).getPath())
                .into(img);

        container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // getItemPosition reads this tag to find the item again.
        img.setTag(images.get(position));
        return img;
    }


    /**
     * The returned view is itself the page key, which isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // just add the view
        return createPageView(container, position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Here object is the view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Replaces the images to be displayed in the pager.
     *
     * @param images new list of images
     */
    public void setImages(List<ImageItem> images) {
        this.images = images;
        // After this notification, the pager calls getItemPosition for every live page.
        notifyDataSetChanged();
    }
}
