/*
 * Shows a bottom sheet that lists up to six download formats for one media item, lets the user
 * pick one, and queues it with a shared Fetch download manager. onCreateView reads a MediaInfo and
 * a MediaFormat list from the arguments, fills one row per format, and preselects the first
 * format's URL and extension. Row taps toggle their check box, and onCheckedChanged turns the
 * checked row's quality text back into a URL through findUrlByQuality, while uncheckOtherBoxes
 * keeps a single box checked. The save button checks storage permission, then startDownload builds
 * a file path, enqueues a request and registers a listener that closes the sheet and switches
 * MainActivity to its queue tab.
 */
package com.evmevex.fullhdviddownloader;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evmevex.fullhdviddownloader.activities.MainActivity;
import com.squareup.picasso.Picasso;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.HttpUrlConnectionDownloader;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Downloader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import helpers.MediaFormat;
import helpers.MediaInfo;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

import utils.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces itself, so one instance receives every row tap and every
 * check change, and a switch on the view id routes each event to its row.
 */
public class QualityDialogFragment extends BottomSheetDialogFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * URL and extension of the format that the save button downloads. onCreateView sets them to
     * the first format, and checking a box replaces them through findUrlByQuality. Unchecking a
     * box leaves them as they were.
     */
    private String selectedUrl;
    private String selectedExtension;
    RelativeLayout saveVideoLayout;
    ProgressBar progressBar;

    TextView titleTextView;
    RelativeLayout qualityLayout1;
    RelativeLayout qualityLayout2;
    RelativeLayout qualityLayout3;
    RelativeLayout qualityLayout4;
    RelativeLayout qualityLayout5;
    RelativeLayout qualityLayout6;
    CheckBox qualityCheckBox1;
    CheckBox qualityCheckBox2;
    CheckBox qualityCheckBox3;
    CheckBox qualityCheckBox4;
    CheckBox qualityCheckBox5;
    CheckBox qualityCheckBox6;
    /**
     * The six boxes in row order, filled by bindViews and walked by uncheckOtherBoxes to keep only
     * one box checked.
     */
    ArrayList<CheckBox> arrayListcheckBox = new ArrayList<>();
    /**
     * Sent with the storage permission request. Because the request goes through the activity, the
     * activity receives the result with this code.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE = 112;


    /**
     * The formats from the arguments, stored so that findUrlByQuality searches the same list that
     * filled the rows.
     */
    ArrayList<MediaFormat> qualList = new ArrayList<>();

    /**
     * Static, so every instance of this sheet shares one manager once the first onCreateView has
     * created it.
     */
    private static Fetch downloadManager;
    /**
     * Holds only the most recently registered listener, which is the one onDestroy removes.
     */
    private FetchListener downloadListener;

    /**
     * Builds the sheet's dialog before any content is attached, which is the point where window
     * features can still be changed.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before the dialog's content view is set, or Android throws, so
        // it runs here rather than in onStart.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the sheet no longer closes it. The cancel image, onStarted, onError and
        // a completed download still can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Builds the sheet from the arguments. They must hold a MediaInfo under KEY_MEDIA_INFO with a
     * non-null thumbnail and title, since both are read without null checks.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialoginfo, container, false);
        HttpUrlConnectionDownloader.HttpUrlConnectionPreferences downloaderPreferences = new HttpUrlConnectionDownloader.HttpUrlConnectionPreferences();
        // PARALLEL lets Fetch fetch one file in several blocks at once. These blocks are what
        // onStarted receives as downloadBlocks.
        HttpUrlConnectionDownloader downloader = new HttpUrlConnectionDownloader(downloaderPreferences, Downloader.FileDownloaderType.PARALLEL);
        // One download manager is built for the app and shared by every sheet, as none is closed.
        // Each sheet's listener is removed in onDestroy.
        FetchConfiguration downloadConfig = new FetchConfiguration.Builder(this.requireContext())
                .setDownloadConcurrentLimit(3)
                .setAutoRetryMaxAttempts(5)
                .setHttpDownloader(downloader).build();
        // The configuration is rebuilt on every call but used only the first time, so later sheets
        // keep the first instance's limits: three concurrent downloads and five automatic retries.
        if (downloadManager == null) downloadManager = Fetch.Impl.getInstance(downloadConfig);
        // Must run before the format loop, because the loop and updateQualityVisibility use the
        // row fields that bindViews assigns.
        bindViews(view);
        saveVideoLayout = view.findViewById(R.id.saveVideo);
        ImageView cancelImage = view.findViewById(R.id.cancel);
        ImageView videoPlayIcon = view.findViewById(R.id.imgVideoPlayIcon);

        ImageView videoImage = view.findViewById(R.id.thumbImage);
        // Each tap either asks for permission or starts a download, never both. After the user
        // grants permission, a second tap is needed to start.
        saveVideoLayout.setOnClickListener(v -> {

            // ask for permission
            // check whether storage permission is granted or not if zero granted,
            int currentapiVersion = Build.VERSION.SDK_INT;
            // Below Android 6.0 storage permission is granted at install, so the download starts
            // without a check.
            if (currentapiVersion >= Build.VERSION_CODES.M) {
                boolean hasPermission = (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {
                    //if not then ask for permission
                    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Only the request is made here; this fragment does not continue the download
                    // when the result arrives.
                    ActivityCompat.requestPermissions(requireActivity(), permission, WRITE_STORAGE_REQUEST_CODE);
                } else {
                    // if permission accepted, then call file save method
                    startDownload(selectedUrl, selectedExtension);
                    MainActivity.onDownloadStarted();
                }

            } else {
                startDownload(selectedUrl, selectedExtension);

                MainActivity.onDownloadStarted();
            }

            // Logged on every tap, whether permission was missing or the download started.
            Analytics.logEvent("imgDownload","FacebookDownloadButton","Button","download_button_click");
        });




        // Throws IllegalStateException if the sheet was shown without arguments.
        Bundle bundle = requireArguments();

        final MediaInfo mediaInfo = bundle.getParcelable(MediaInfo.KEY_MEDIA_INFO);
        ArrayList<MediaFormat> qualList = bundle.getParcelableArrayList(MediaInfo.KEY_FORMATS);
        // A null list stays null, which skips the loop below and leaves the rows at the layout's
        // default visibility.
        this.qualList = qualList;
        if (qualList != null) {
            // One-based row counter. Format n fills row n, up to the sixth row.
            int no = 1;
            for (MediaFormat mediaFormat : qualList) {
                String quality = mediaFormat.getQuality();
                String url = mediaFormat.getUrl();
                Log.e("QualityDialog", "URL :" + url + " Quality: " + quality);

                // For formats one to five, each case writes the quality and size into the matching
                // row. For example, with three formats, rows 1 to 3 get text and rows 4 to 6 are
                // hidden below.
                switch (no) {

                    case 1:
                        TextView textView1 = qualityLayout1.findViewById(R.id.txtQuality1);
                        textView1.setText(quality);

                        TextView textVidSize = qualityLayout1.findViewById(R.id.txtVidSize1);
                        textVidSize.setText(mediaFormat.getSize());
                        // The first format is the default selection even though no box is shown as
                        // checked, so tapping save at once downloads it.
                        selectedUrl = url;
                        selectedExtension = mediaFormat.getExtension();

                        break;

                    case 2:
                        TextView textView2 = qualityLayout2.findViewById(R.id.txtQuality2);
                        textView2.setText(quality);

                        TextView textVidSize2 = qualityLayout2.findViewById(R.id.txtVidSize2);
                        textVidSize2.setText(mediaFormat.getSize());
                        break;

                    case 3:
                        TextView textView3 = qualityLayout3.findViewById(R.id.txtQuality3);
                        textView3.setText(quality);

                        TextView textVidSize3 = qualityLayout3.findViewById(R.id.txtVidSize3);
                        textVidSize3.setText(mediaFormat.getSize());
                        break;

                    case 4:
                        TextView textView4 = qualityLayout4.findViewById(R.id.txtQuality4);
                        textView4.setText(quality);

                        TextView textVidSize4 = qualityLayout4.findViewById(R.id.txtVidSize4);
                        textVidSize4.setText(mediaFormat.getSize());
                        break;

                    case 5:
                        TextView textView5 = qualityLayout5.findViewById(R.id.txtQuality5);
                        textView5.setText(quality);

                        TextView textVidSize5 = qualityLayout5.findViewById(R.id.txtVidSize5);
                        textVidSize5.setText(mediaFormat.getSize());
                        break;

                    // Every format from the sixth on writes into row 6. With eight formats, rows
                    // 6, 7 and 8 all land there, so row 6 ends up showing the eighth format.
                    default:
                        TextView textView6 = qualityLayout6.findViewById(R.id.txtQuality6);
                        textView6.setText(quality);

                        TextView textVidSize6 = qualityLayout6.findViewById(R.id.txtVidSize6);
                        textVidSize6.setText(mediaFormat.getSize());
                        break;
                }
                // Visibility depends on the total count and not on the row just filled, so every
                // pass gives the same result.
                updateQualityVisibility(qualList.size());
                no++;
            }
        }

        // An empty thumbnail hides both the image and the play icon. Otherwise Picasso loads it in
        // the background.
        if (mediaInfo.getThumbnail().isEmpty()) {
            videoImage.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
        } else {
            Picasso.get().load(mediaInfo.getThumbnail()).into(videoImage);
        }

        // An empty title hides the text view so it takes no space.
        if (mediaInfo.getTitle().isEmpty()) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(mediaInfo.getTitle());
        }

        // cancel button
        cancelImage.setOnClickListener(v -> getDialog().dismiss());

        return view;

    }

    // Registration
    private void registerDownloadListener(Request downloadRequest ) {
         // Only four callbacks act. onStarted closes the sheet and switches to the queue tab, onError hides the
         // spinner and closes the sheet, and x and z hide the spinner.
         downloadListener = new FetchListener() {
            @Override
            public void B(@NotNull Download task) {

            }

            @Override
            public void E(@NotNull Download task) {

            }

            // Queuing alone leaves the sheet open with its spinner showing, because only
            // onStarted, onError and the last two callbacks change the view.
            @Override
            public void onQueued(@NotNull Download task, boolean waitingOnNetwork) {

            }

            @Override
            public void onStarted(@NotNull Download task, @NotNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {

                if (getDialog() != null) {
                    getDialog().dismiss();
                    // Goes through MainActivity's static navigation view, so that view must
                    // already be set when a download starts.
                    MainActivity.bottomNavigationView.setSelectedItemId(R.id.queue);
                }
            }



            @Override
            public void onError(@NotNull Download task, @NotNull Error error, @Nullable Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                getDialog().dismiss();
                Log.e("QualityDialog", "onError: " + error.toString());
            }

            // Progress is not shown on this sheet, which closes as soon as the download starts.
            @Override
            public void onProgress(@NotNull Download task, long etaInMilliSeconds, long downloadedBytesPerSecond) {

            }

            @Override
            public void onDownloadBlockUpdated(@NotNull Download task, @NotNull DownloadBlock downloadBlock, int totalBlocks) {

            }

            @Override
            public void k(@NotNull Download task) {

            }

            @Override
            public void o(@NotNull Download task) {

            }

            @Override
            public void s(@NotNull Download task) {

            }

            @Override
            public void t(@NotNull Download task) {

            }



            @Override
            public void x(@NotNull Download task) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void z(@NotNull Download task) {
                progressBar.setVisibility(View.GONE);
            }
        };
        // Paired with the removal in onDestroy. Without that removal, later callbacks would still reach
        // this fragment's views.
        downloadManager.addListener(downloadListener);
    }


    /**
     * Finds every row, box and the spinner in the inflated view, wires them to this fragment and
     * fills arrayListcheckBox. onCreateView calls it once per view before it reads any row.
     */
    private void bindViews(View view) {
        titleTextView = view.findViewById(R.id.textViewTitle);
        progressBar = view.findViewById(R.id.mprogress);
        qualityLayout1 = view.findViewById(R.id.layout_quality1);
        qualityLayout2 = view.findViewById(R.id.layout_quality2);
        qualityLayout3 = view.findViewById(R.id.layout_quality3);
        qualityLayout4 = view.findViewById(R.id.layout_quality4);
        qualityLayout5 = view.findViewById(R.id.layout_quality5);
        qualityLayout6 = view.findViewById(R.id.layout_quality6);
        // Each row passes its taps to onClick, which toggles that row's box.
        qualityLayout1.setOnClickListener(this);
        qualityLayout2.setOnClickListener(this);
        qualityLayout3.setOnClickListener(this);
        qualityLayout4.setOnClickListener(this);
        qualityLayout5.setOnClickListener(this);
        qualityLayout6.setOnClickListener(this);

        qualityCheckBox1 = view.findViewById(R.id.checkBox1);
        qualityCheckBox2 = view.findViewById(R.id.checkBox2);
        qualityCheckBox3 = view.findViewById(R.id.checkBox3);
        qualityCheckBox4 = view.findViewById(R.id.checkBox4);
        qualityCheckBox5 = view.findViewById(R.id.checkBox5);
        qualityCheckBox6 = view.findViewById(R.id.checkBox6);


        arrayListcheckBox.add(qualityCheckBox1);
        arrayListcheckBox.add(qualityCheckBox2);
        arrayListcheckBox.add(qualityCheckBox3);
        arrayListcheckBox.add(qualityCheckBox4);
        arrayListcheckBox.add(qualityCheckBox5);
        arrayListcheckBox.add(qualityCheckBox6);

        // The listeners are attached only after all six boxes are in the list, so
        // uncheckOtherBoxes can reach every one of them from the first change.
        for (CheckBox checkBox:arrayListcheckBox) {
            checkBox.setOnCheckedChangeListener(this);
        }

        // Hidden until startDownload shows it.
        progressBar.setVisibility(View.GONE);

    }
    /**
     * Builds the target file, swaps the save button for the spinner, enqueues the request, looks
     * up its first status and registers a listener. Any exception outside the inner block is
     * recorded and shown as a Toast.
     */
    private void startDownload(String downloadUrl, String downloadExtension) {
        try {
            final String savePath = Analytics.getDownloadPath(this.getContext());
            String saveAs;

            // Only a case-insensitive "mp4" keeps a video suffix; every other extension is saved
            // as .jpg. A null extension throws here, and the outer catch reports it.
            if (downloadExtension.equalsIgnoreCase("mp4")) {
                saveAs = Analytics.getFileName() + ".mp4";
            } else {
                saveAs = Analytics.getFileName() + ".jpg";

            }

            final String finalFile = savePath + File.separator + saveAs;
            Log.e("QualityDialog", "video to download: " + downloadUrl);
            Log.e("QualityDialog", "path to save: " + finalFile);
            // INVISIBLE rather than GONE keeps the button's space, so the sheet does not change
            // size while the spinner shows.
            saveVideoLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);




            Uri destinationUri = Uri.parse("file://" + finalFile);

            try {
                Request downloadRequest=null;
                // On every API level the request gets high priority and may run on any network
                // type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    downloadRequest = new Request(downloadUrl,destinationUri);
                    downloadRequest.setPriority(Priority.HIGH);
                    downloadRequest.setNetworkType(NetworkType.ALL);

                }else {
                    downloadRequest = new Request(downloadUrl,destinationUri);
                    downloadRequest.setPriority(Priority.HIGH);
                    downloadRequest.setNetworkType(NetworkType.ALL);
                }


                // The two null callbacks mean the enqueue result is not reported here. The status
                // lookup below and the listener report what happens next.
                downloadManager.enqueue(downloadRequest,null,null);


               // downloadRequest is assigned twice, so it is not effectively final and the lambda
               // cannot capture it; this copy can be captured.
               final Request finalDownloadRequest = downloadRequest;
                // The status Toasts call requireActivity(), so they need the fragment still attached when the
                // lookup answers.
                downloadManager
                        .getDownload(downloadRequest.getId(), downloadTaskd -> {
                            // Null means Fetch has no download with that id, and then nothing is
                            // shown.
                            if (null != downloadTaskd) {

                                Log.e("QualityDialog", downloadTaskd.getStatus().toString());
                                Log.e("QualityDialog", downloadTaskd.getError().toString());
                                Status downloadStatus = downloadTaskd.getStatus();
                                // On completion the sheet closes and the queue tab is selected,
                                // the same as onStarted.
                                if (downloadStatus == Status.COMPLETED) {
                                    Toast.makeText(requireActivity(), "Download COMPLETED", Toast.LENGTH_SHORT).show();
                                    if (getDialog() != null) {
                                        dismiss();
                                    }
                                    MainActivity.bottomNavigationView.setSelectedItemId(R.id.queue);


                                }



                                // Of the remaining states, only FAILED with FILE_NOT_FOUND and
                                // DOWNLOADING get a Toast; all others stay silent.
                                if (downloadTaskd.getId() == finalDownloadRequest.getId()) {


                                    if (downloadTaskd.getStatus() == Status.FAILED) {
                                        if (downloadTaskd.getError() == Error.FILE_NOT_FOUND) {
                                            Toast.makeText(
                                                    requireActivity(),
                                                    "File was delete from sd card or internal storage.",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }
                                    if (downloadTaskd.getStatus() == Status.DOWNLOADING) {
                                        Toast.makeText(requireActivity(), "Downloading Started...", Toast.LENGTH_SHORT).show();


                                    }


                                }

                            }
                        });

                // Registered on every download. Each call replaces the downloadListener field with
                // a new listener.
                registerDownloadListener(downloadRequest);

            } catch (Exception e) {
                // Recorded with no Toast, so in this case the spinner stays visible and the save
                // button stays hidden.
                FirebaseCrashlytics.getInstance().recordException(e);

            }

        } catch (Exception e) {
            // Reached when building the path or file name fails, for example on a null extension.
            // The user sees the exception message.
            FirebaseCrashlytics.getInstance().recordException(e);

            Toast.makeText(requireActivity(), "Download Failed : " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * commitAllowingStateLoss does not throw when the host has already saved its state, so the
     * sheet can be shown at any time. That transaction is then not kept if the state is restored.
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * By onStart the dialog's window exists, so its size can be set: full width, with the height
     * fitting the content.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Returns the URL of the first format whose quality text equals the argument, or "" if none
     * matches. When two formats share a quality, the first one wins.
     */
    private String findUrlByQuality(String selectedQuality) {
        for (MediaFormat mediaFormat : qualList) {
            String quality = mediaFormat.getQuality();String urlQua = mediaFormat.getUrl();
            if (quality.equals(selectedQuality)) {
                Log.e("QualityDialog", "Selected Quality:" + selectedQuality+" Url:"+urlQua);
                // Sets the extension as a side effect, so selectedUrl and selectedExtension always
                // come from the same format.
                selectedExtension = mediaFormat.getExtension();
                return mediaFormat.getUrl();
            }
        }
        return "";
    }
    /**
     * Runs for user taps, for onClick's toggles and for uncheckOtherBoxes' unchecks. Only a box
     * becoming checked changes the selection.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.checkBox1:
                // This guard stops re-entry. uncheckOtherBoxes unchecks the other boxes, each of
                // those calls comes back here with isChecked false, and without the guard it would
                // overwrite selectedUrl with that box's URL.
                if (!isChecked) break;
                TextView qualityText1 = qualityLayout1.findViewById(R.id.txtQuality1);
                String selectedQuality1 = qualityText1.getText().toString();
                selectedUrl = findUrlByQuality(selectedQuality1);
                uncheckOtherBoxes(R.id.checkBox1);
                break;
            case R.id.checkBox2:
                if (!isChecked) break;
                TextView qualityText2 = qualityLayout2.findViewById(R.id.txtQuality2);
                String selectedQuality2 = qualityText2.getText().toString();
                selectedUrl = findUrlByQuality(selectedQuality2);
                uncheckOtherBoxes(R.id.checkBox2);
                break;
            case R.id.checkBox3:
                if (!isChecked) break;
                TextView qualityText3 = qualityLayout3.findViewById(R.id.txtQuality3);
                String selectedQuality3 = qualityText3.getText().toString();
                selectedUrl = findUrlByQuality(selectedQuality3);
                // Same id as R.id.checkBox3, since the box was found by that id in bindViews.
                uncheckOtherBoxes(qualityCheckBox3.getId());
                break;
            case R.id.checkBox4:
                if (!isChecked) break;
                TextView qualityText4 = qualityLayout4.findViewById(R.id.txtQuality4);
                String selectedQuality4 = qualityText4.getText().toString();
                selectedUrl = findUrlByQuality(selectedQuality4);
                uncheckOtherBoxes(R.id.checkBox4);
                break;
            case R.id.checkBox5:
                if (!isChecked) break;
                TextView qualityText5 = qualityLayout5.findViewById(R.id.txtQuality5);
                String selectedQuality5 = qualityText5.getText().toString();
                selectedUrl = findUrlByQuality(selectedQuality5);
                uncheckOtherBoxes(R.id.checkBox5);
                break;

            case R.id.checkBox6:
                if (!isChecked) break;
                TextView qualityText6 = qualityLayout6.findViewById(R.id.txtQuality6);
                String selectedQuality6 = qualityText6.getText().toString();
                selectedUrl = findUrlByQuality(selectedQuality6);
                uncheckOtherBoxes(R.id.checkBox6);
                break;

            // Only reached for a button id outside the six boxes, and it clears the selection.
            default:
                selectedUrl="";

                break;
        }
    }

    /**
     * Row taps flip their box. setChecked calls onCheckedChanged whenever the state changes, so a
     * tap selects a format just as a tap on the box itself would.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_quality1:
                // Tapping a checked row unchecks it. The previous URL stays selected because
                // unchecking is ignored.
                if (qualityCheckBox1.isChecked()) {
                    qualityCheckBox1.setChecked(false);
                } else {
                    qualityCheckBox1.setChecked(true);
                }
                break;

            case R.id.layout_quality2:

                if (qualityCheckBox2.isChecked()) {
                    qualityCheckBox2.setChecked(false);
                } else {
                    qualityCheckBox2.setChecked(true);
                }

                break;

            case R.id.layout_quality3:

                if (qualityCheckBox3.isChecked()) {
                    qualityCheckBox3.setChecked(false);
                } else {
                    qualityCheckBox3.setChecked(true);

                }

                break;

            case R.id.layout_quality4:

                if (qualityCheckBox4.isChecked()) {
                    qualityCheckBox4.setChecked(false);
                } else {
                    qualityCheckBox4.setChecked(true);
                }

                break;

            case R.id.layout_quality5:

                if (qualityCheckBox5.isChecked()) {
                    qualityCheckBox5.setChecked(false);
                }else {
                    qualityCheckBox5.setChecked(true);
                }

                break;
            case R.id.layout_quality6:

                if (qualityCheckBox6.isChecked()) {
                    qualityCheckBox6.setChecked(false);
                }else {
                    qualityCheckBox6.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the first qualityCount rows and hides the rest. For example, 4 shows rows 1 to 4 and
     * hides 5 and 6. Six or more shows all six. A count of zero would also show all six, but
     * onCreateView calls this only inside a loop over a non-empty list.
     */
    private void updateQualityVisibility(int qualityCount) {

            switch (qualityCount) {
                case 1:

                    qualityLayout1.setVisibility(View.VISIBLE);
                    qualityLayout2.setVisibility(View.GONE);
                    qualityLayout3.setVisibility(View.GONE);
                    qualityLayout4.setVisibility(View.GONE);
                    qualityLayout5.setVisibility(View.GONE);
                    qualityLayout6.setVisibility(View.GONE);
                    break;
                case 2:

                    qualityLayout1.setVisibility(View.VISIBLE);
                    qualityLayout2.setVisibility(View.VISIBLE);
                    qualityLayout3.setVisibility(View.GONE);
                    qualityLayout4.setVisibility(View.GONE);
                    qualityLayout5.setVisibility(View.GONE);
                    qualityLayout6.setVisibility(View.GONE);

                    break;

                case 3:

                    qualityLayout1.setVisibility(View.VISIBLE);
                    qualityLayout2.setVisibility(View.VISIBLE);
                    qualityLayout3.setVisibility(View.VISIBLE);
                    qualityLayout4.setVisibility(View.GONE);
                    qualityLayout5.setVisibility(View.GONE);
                    qualityLayout6.setVisibility(View.GONE);
                    break;
                case 4:

                    qualityLayout1.setVisibility(View.VISIBLE);
                    qualityLayout2.setVisibility(View.VISIBLE);
                    qualityLayout3.setVisibility(View.VISIBLE);
                    qualityLayout4.setVisibility(View.VISIBLE);
                    qualityLayout5.setVisibility(View.GONE);
                    qualityLayout6.setVisibility(View.GONE);
                    break;

                case 5:

                    qualityLayout1.setVisibility(View.VISIBLE);
                    qualityLayout2.setVisibility(View.VISIBLE);
                    qualityLayout3.setVisibility(View.VISIBLE);
                    qualityLayout4.setVisibility(View.VISIBLE);
                    qualityLayout5.setVisibility(View.VISIBLE);
                    qualityLayout6.setVisibility(View.GONE);
                    break;

                default:
                    qualityLayout1.setVisibility(View.VISIBLE);
                    qualityLayout2.setVisibility(View.VISIBLE);
                    qualityLayout3.setVisibility(View.VISIBLE);
                    qualityLayout4.setVisibility(View.VISIBLE);
                    qualityLayout5.setVisibility(View.VISIBLE);
                    qualityLayout6.setVisibility(View.VISIBLE);
                    break;
            }

    }


        /**
         * The argument is a view id, not a position. Each other box is unchecked, and its
         * onCheckedChanged call returns early on the isChecked guard.
         */
        private void uncheckOtherBoxes(int qualityIndex) {
            for (CheckBox checkBox : arrayListcheckBox) {
                if (checkBox.getId() != qualityIndex) {
                    checkBox.setChecked(false);

                }
            }
        }


        /**
         * Tied to the fragment's destruction rather than to dismissal, so callbacks can still
         * reach this sheet between dismiss and destroy.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();

            // Both checks are needed because onDestroy can run before onCreateView built the manager or
            // before any download registered a listener.
            if (downloadManager != null){
                if (downloadListener != null){
                    downloadManager.removeListener(downloadListener);
                }
            }
        }
    }
