/*
 * Lists backup files in a RecyclerView, with one view holder per row showing the name, modified
 * time and size, plus a delete button. Every row view gets the click listener passed in by the
 * activity, which uses the holder's getBackup to find the tapped item. The delete button opens a
 * confirmation dialog and deletes the file on disk. Only if the deletion succeeds does it call
 * back into the adapter to remove the row, which also removes the item from the list last passed
 * to setBackups.
 */
package mydiary.soulfromhell.com.diary.clean.backup.presentation.view;

import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soulfromhell.myvampdiary.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mydiary.soulfromhell.com.diary.model.Backup;

public class BackupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Backup> backups;
    private View.OnClickListener clickListener;

    public BackupListAdapter(View.OnClickListener clickListener) {
        this.backups = new ArrayList<>();
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_backup, parent, false);
        itemView.setOnClickListener(clickListener);
        return new BackupViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackupViewHolder viewHolder = (BackupViewHolder) holder;
        viewHolder.bind(getBackup(position));
    }

    @Override
    public int getItemCount() {
        // A null list, which setBackups accepts, counts as empty.
        return backups == null ? 0 : backups.size();
    }

    @Override
    public long getItemId(int position) {
        // When the caller enables stable ids, each row's id is its file's last-modified time in
        // milliseconds.
        return getBackup(position).getLastModified();
    }

    public Backup getBackup(int position) {
        return backups == null ? null : backups.get(position);
    }

    public void setBackups(List<Backup> backups) {
        // Keeps the caller's list itself rather than a copy, so removeBackup later changes that
        // same list.
        this.backups = backups;
        notifyDataSetChanged();
    }

    public void removeBackup(int position) {
        // Positions at or past the end are ignored. notifyItemRemoved lets the item animator
        // animate just that row.
        if (backups != null && backups.size() > position) {
            backups.remove(position);
            notifyItemRemoved(position);
        }
    }

    public static class BackupViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView dateView;
        private TextView sizeView;
        private ImageButton deleteButton;

        /**
         * Each holder builds one formatter with the default locale, so month names follow the
         * device language.
         */
        private SimpleDateFormat dateFormat;
        private Backup backup;
        private BackupListAdapter adapter;

        public BackupViewHolder(View itemView, BackupListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            bindViews(itemView);
            dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault());
        }

        /**
         * A null backup leaves the row's previous text and backup in place.
         */
        public void bind(Backup backup) {
            if (backup != null) {
                this.backup = backup;
                nameView.setText(backup.getName());
                dateView.setText(dateFormat.format(new Date(backup.getLastModified())));
                sizeView.setText(formatSize(backup.getSize(), true));
                // The listener reads this.backup at click time, so it always acts on the backup
                // bound most recently.
                deleteButton.setOnClickListener(deleteListener);
            }
        }

        private void bindViews(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.name);
            dateView = (TextView) convertView.findViewById(R.id.date);
            sizeView = (TextView) convertView.findViewById(R.id.size);
            deleteButton = (ImageButton) convertView.findViewById(R.id.delete);
            // The drawable is mutated so the tint applies to this instance only and not to other
            // drawables that share its constant state.
            Drawable del = VectorDrawableCompat.create(convertView.getContext().getResources(),
                    R.drawable.ic_delete_24dp, null);
            del = del.mutate();
            del.mutate();
            DrawableCompat.setTint(del, ContextCompat.getColor(
                    convertView.getContext(), R.color.secondary_text));
            deleteButton.setImageDrawable(del);
        }

        private View.OnClickListener deleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(view.getContext())
                        .title(view.getContext().getString(R.string.delete_dialog_title,
                                BackupViewHolder.this.backup.getName()))
                        .content(R.string.delete_dialog_content)
                        .positiveText(R.string.delete)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                try {
                                    File file = new File(backup.getPath());
                                    // The row is removed only when File.delete reports success.
                                    // getAdapterPosition gives the row's current position, which
                                    // may differ from the position at bind time.
                                    if (file != null && file.exists() && file.delete()) {
                                        adapter.removeBackup(getAdapterPosition());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .show();
            }
        };

        /**
         * Builds a readable size. With si, 1500 gives unit 1000, exp = (int)(ln 1500 / ln 1000) =
         * 1, prefix "k", and "1.5 kB". Without si, 1536 gives "1.5 KiB". Sizes below the unit,
         * such as 999, print as "999 B". String.format uses the default locale, so the decimal
         * separator can vary.
         */
        public static String formatSize(long size, boolean si) {
            int unit = si ? 1000 : 1024;
            if (size < unit) return size + " B";
            int exp = (int) (Math.log(size) / Math.log(unit));
            String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
            return String.format("%.1f %sB", size / Math.pow(unit, exp), pre);
        }

        public Backup getBackup() {
            return backup;
        }
    }
}
