/*
 * Binds a list of downloads to rows showing each one's file name, status with percent, and a
 * progress bar. The list is held by reference and swapped whole through setDownloads, which
 * redraws every row.
 */
package com.evmevex.fullhdviddownloader.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tonyodev.fetch2.Download;

import java.io.File;
import java.util.List;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

/**
 * One row per download: its file name, status and progress.
 */
public class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.ViewHolder> {

    private final Activity activity;
    private List<Download> downloads;

    public QueueAdapter(Activity activity, List<Download> downloads, Fragment fragment) {
        this.activity = activity;
        this.downloads = downloads;
    }

    /**
     * Replaces rather than merges, so every visible row is bound again; the list must not be null,
     * since getItemCount reads its size.
     */
    public void setDownloads(List<Download> downloads) {
        this.downloads = downloads;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Attach is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_queue, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Download download = downloads.get(position);
        // Only the last part of the saved path is shown.
        holder.fileName.setText(new File(download.getFile()).getName());
        // A negative progress reads as 0%: status DOWNLOADING with progress -1 shows "DOWNLOADING
        // 0%", while the bar below still gets the raw value.
        holder.status.setText(download.getStatus() + " " + Math.max(download.getProgress(), 0) + "%");
        holder.progress.setProgress(download.getProgress());
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView fileName;
        final TextView status;
        final ProgressBar progress;

        ViewHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.txtFileName);
            status = itemView.findViewById(R.id.txtStatus);
            progress = itemView.findViewById(R.id.progress);
        }
    }
}
