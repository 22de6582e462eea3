/*
 * Shows downloads from the Fetch library that are still downloading, paused, queued or failed, in
 * a RecyclerView with an empty-state text and image. onCreateView sets up the shared Fetch
 * instance, an optional banner and the list, then calls loadDownloads. loadDownloads queries Fetch
 * asynchronously and refills downloadTasks before handing it to the adapter. The adapter is
 * constructed with this fragment, and loadDownloads is public.
 */
package com.evmevex.fullhdviddownloader.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evmevex.fullhdviddownloader.adapters.QueueAdapter;

import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;

import helpers.AdLoader;

import java.util.ArrayList;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

import utils.Analytics;

public class QueueFragment extends Fragment {

    RecyclerView recyclerView;
    QueueAdapter adapter;
    TextView noDataText;
    ImageView emptyBoxImage;


    /**
     * The same list object is given to the adapter at construction and refilled in place by
     * loadDownloads.
     */
    private ArrayList<Download> downloadTasks = new ArrayList<>();
    /**
     * Static, so every instance of the fragment shares one manager. The first onCreateView creates
     * it; later calls build a config that goes unused.
     */
    private static Fetch downloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_que, container, false);
        FetchConfiguration config = new FetchConfiguration.Builder(requireContext())
                .build();
        // Built once and shared, as no manager is closed.
        if (downloadManager == null) downloadManager = Fetch.Impl.getInstance(config);

        LinearLayout unitads = view.findViewById(R.id.unitads);
        // The banner loads only when the ads string resource reads "1". Failures are recorded to
        // Crashlytics and do not stop the view from building.
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            if (unitads != null) {
                try {
                    AdLoader.loadBanner(getContext(), unitads, getString(R.string.admob_que_bannner_id));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        // Must run before loadDownloads, whose callback uses adapter, noDataText and
        // emptyBoxImage.
        initRecyclerView(view);


        Analytics.trackScreen(requireActivity());

        loadDownloads();
        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.my_recycler_queue);
        noDataText = view.findViewById(R.id.txt_no_data);
        emptyBoxImage= view.findViewById(R.id.emptybox);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QueueAdapter(getActivity(),downloadTasks, this);
        recyclerView.setAdapter(adapter);
    }

    public void loadDownloads() {

        // The result arrives through the callback rather than as a return value. The list is
        // cleared and refilled inside it.
        downloadManager.getDownloads(result -> {
            Log.e("AppLog", "Result size is : " + result.size());
            downloadTasks.clear();


            // keep only downloads that are still pending or failed
            for (Download task : result) {
                if (task.getStatus() == Status.DOWNLOADING || task.getStatus() == Status.PAUSED || task.getStatus() == Status.QUEUED || task.getStatus() == Status.FAILED) {

                    Log.e("AppLog", "loadDownloadings Progress is:" + task.getProgress() + " " + "Status is " + task.getStatus());

                    downloadTasks.add(task);
                }
            }

            // The text and the image are toggled together, so the empty state shows exactly when
            // no listed download passed the filter.
            if (downloadTasks.size() > 0) {
                noDataText.setVisibility(View.GONE);
                emptyBoxImage.setVisibility(View.GONE);
            } else {
                noDataText.setVisibility(View.VISIBLE);
                emptyBoxImage.setVisibility(View.VISIBLE);
            }


            // Passes the same refilled list, so the adapter shows the filtered downloads.
            adapter.setDownloads(downloadTasks);
        });


    }

}
