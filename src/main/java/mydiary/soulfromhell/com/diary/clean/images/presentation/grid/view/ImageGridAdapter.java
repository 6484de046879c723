/*
 * Binds a list of image items to square grid cells and reports taps by adapter position. Cell size
 * is computed from the screen width when each holder is created, at three columns in portrait or
 * four in landscape. Each bind loads the item's path with Glide and reattaches the click handler.
 * setImages swaps the list and rebinds everything, and a null list counts as zero items.
 */
package mydiary.soulfromhell.com.diary.clean.images.presentation.grid.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soulfromhell.myvampdiary.R;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.util.ViewUtils;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Width and height always get the same value, so every cell is square.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Null until setImages is first called; getItemCount reports 0 in that case.
     */
    private List<ImageItem> images;
    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image_grid, parent, false);
        // Size is fixed when the holder is created; recycled holders keep it.
        view.setLayoutParams(computeItemLayoutParams(view));
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Each item is loaded by its path, center-cropped to fill the square cell; Glide replaces
        // any earlier load on a reused ImageView.
        Glide.with(viewHolder.imageView.getContext())
                .load(images.get(position).getPath())
                .centerCrop()
                .crossFade()
                .into(viewHolder.imageView);
        viewHolder.frameLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than taken from the bind, so a
                        // list change after binding still reports the current index; NO_POSITION,
                        // which occurs while a layout is pending, is ignored.
                        int position = viewHolder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private ViewGroup.LayoutParams computeItemLayoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int columnsCount = 3;
        int screenWidth = ViewUtils.getScreenWidth(view.getContext());
        if (ViewUtils.isLandscape(view.getContext())) {
            columnsCount = 4;
        }
        // Integer division truncates: for example, a 1080 px wide portrait screen gives 1080 / 3 =
        // 360 px cells, and a 1920 px landscape screen gives 1920 / 4 = 480 px cells.
        itemWidth = screenWidth / columnsCount;
        itemHeight = screenWidth / columnsCount;
        lp.width = itemWidth;
        lp.height = itemHeight;
        return lp;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final FrameLayout frameLayout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.fl);
        }
    }

    public void setImages(List<ImageItem> images) {
        // The list is kept by reference, and notifyDataSetChanged rebinds every visible cell.
        this.images = images;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
