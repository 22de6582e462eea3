/*
 * Takes a video link from the text field, the clipboard or the host activity's "url" extra, checks
 * it against a host list, and posts it to a backend. The backend's JSON reply is turned into a
 * MediaInfo plus a list of MediaFormat entries. processUrl is the common entry point: supported
 * links go to sendUrlToServer, and every other link opens UnsupportedLinkFragment. The reply fills
 * the shared formats list and mediaInfo and, when a thumbnail is present, reveals the preview. The
 * download icon later hands both to QualityDialogFragment.
 */
package com.evmevex.fullhdviddownloader.fragments;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import helpers.AdLoader;
import helpers.MediaFormat;
import helpers.MediaInfo;
import helpers.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

import utils.Analytics;
import utils.PermissionCallback;
import utils.RegexUtils;

import com.evmevex.fullhdviddownloader.QualityDialogFragment;

public class PasteUrlFragment extends Fragment {

    PermissionCallback permissionCallback;
    /**
     * Host substrings filled by initSupportedHosts and tested by processUrl.
     */
    ArrayList<String> supportedHosts;
    /**
     * Cleared and refilled by parseResponse on each reply, cleared by the error paths, and read by
     * showResults. While it is empty, the download icon does nothing.
     */
    ArrayList<MediaFormat> formats = new ArrayList<>();
    private static final String[] EXCLUDED_HOSTS = {
            "youtube.com",
            "youtu.be"
    };
    private EditText urlInput;
    private String currentUrl = "";
    private String title = "";
    /**
     * The paste and show buttons share this field, so a click on either counts against both for
     * the one-second debounce.
     */
    private long lastClickTime = 0;
    final int STORAGE_REQUEST_CODE = 123;
    private ProgressDialog progressDialog;
    private LinearLayout contentLayout;
    private ImageView thumbnailView;
    /**
     * Replaced as a whole by each parsed reply, and passed together with formats to the quality
     * dialog.
     */
    private MediaInfo mediaInfo = new MediaInfo();

    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Shown in txtTitle by initViews. Without arguments it stays an empty string.
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_paste_url_facebook, container, false);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);

        LinearLayout unitads = view.findViewById(R.id.unitads);

        // The banner loads only when the ads string resource reads "1". Load errors are recorded
        // to Crashlytics and do not stop the screen from building.
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            if (unitads != null) {
                try {
                    AdLoader.loadBanner(getContext(), unitads, getString(R.string.admob_paste_link_bannner_id));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        initSupportedHosts();

        prefs = requireContext().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);


        initViews(view);
        // The preview area starts invisible and appears only after a reply that carries a
        // thumbnail.
        hideContent();

        return view;
    }

    /**
     * Replaces entity references with their characters. "&amp;" is decoded before "&lt;", so
     * "&amp;lt;" ends up as "<". Example: "a&amp;b&#123;" becomes "a&b{".
     */
    private String unescapeXml(String string) {


        System.out.println("escapeXml: " + string);

        string = string.replaceAll("&#123;", "{");
        string = string.replaceAll("&#125;", "}");
        string = string.replaceAll("&amp;", "&");
        string = string.replaceAll("&gt;", ">");
        string = string.replaceAll("&lt;", "<");
        string = string.replaceAll("&quot;", "\"");
        string = string.replaceAll("&apos;", "'");

        return string;
    }

    private void sendUrlToServer(final String url) {
        if (progressDialog != null)
            progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/system/action.php",
                response -> {
                    hideProgress();
                    // Only a body that is not a JSON object lands in the catch below;
                    // parseResponse handles missing keys itself. In that case formats is cleared
                    // and the earlier preview is left as it was.
                    try {

                        JSONObject jObj = new JSONObject(response);

                        mediaInfo = parseResponse(jObj);

                        // The preview is shown only for a non-empty thumbnail, which Picasso then
                        // loads into thumbnailView.
                        if (!mediaInfo.getThumbnail().isEmpty()) {
                            showContent();
                            Picasso.get().load(mediaInfo.getThumbnail()).into(thumbnailView);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        formats.clear();
                    }
                    Log.e("AppLog", response);
                },

                error -> {
                    hideProgress();
                    // On a network or server error the old formats are dropped, so the download
                    // icon cannot reuse an earlier result. The error message is shown in a toast.
                    formats.clear();
                    Toast.makeText(getContext(), "There is some issue: " + error.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e("AppLog_error", error.toString());
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The link is sent as a single form field named "url".
                params.put("url", url);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                5, 1f));
        // Tagged so that onDestroyView can cancel it while it is pending.
        stringRequest.setTag(this);

        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }


    private void hideContent() {
        if (contentLayout != null) contentLayout.setVisibility(View.INVISIBLE);
    }

    private void initViews(View view) {

        ImageView downloadBtn = view.findViewById(R.id.imgDownload);
        thumbnailView = view.findViewById(R.id.imageViewContentImage);
        TextView title_textview = view.findViewById(R.id.txtTitle);
        title_textview.setText(title);
        contentLayout = view.findViewById(R.id.container_content_image_layout);

        urlInput = view.findViewById(R.id.webobo);
        TextView download_btn = view.findViewById(R.id.btndl);
        TextView show_btn = view.findViewById(R.id.btnshow);

        // Opens the quality dialog for whatever formats the last reply left.
        downloadBtn.setOnClickListener(view12 -> {
            showResults();
            Analytics.logEvent("imgDownload", "FacebookDownloadButton", "Button", "download_button_click");
        });

        urlInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Fires for any editor action when the text is non-empty. Returning false lets the
                // default handling of the action continue.
                if (!v.getText().toString().isEmpty()) processUrl(urlInput.getText().toString());

                return false;
            }
        });


        download_btn.setOnClickListener(view1 -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null) {
                // Only the first clip item is read. The pattern keeps an http or https URL found
                // in its text and drops the surrounding words.
                ClipData.Item item = clipData.getItemAt(0);
                if (item.getText() != null) {
                    urlInput.setText(RegexUtils.extract(item.getText().toString(),
                            "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)"));
                }

            } else {
                // Even with an empty clipboard the code goes on and processes whatever the field
                // already holds.
                Toast.makeText(getActivity(), "Empty clipboard!", Toast.LENGTH_LONG).show();
            }

            // ignore clicks less than a second apart
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                processUrl(urlInput.getText().toString());
            }
            // Updated on every click, including ignored ones. Example: with clicks at 0, 600 and
            // 1300 ms, the second and third are both dropped, because each comes less than 1000 ms
            // after the one before it.
            lastClickTime = SystemClock.elapsedRealtime();
            Analytics.logEvent("btnPaste", "FacebookPasteButton", "Button", "paste_button_click");
        });

        show_btn.setOnClickListener(view1 -> {
            // ignore clicks less than a second apart
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                processUrl(urlInput.getText().toString());
            }
            lastClickTime = SystemClock.elapsedRealtime();
            Analytics.logEvent("btnshow", "FacebookShowContentButton", "Button", "show_content_button_click");
        });

    }

    private void showResults() {
        try {
            // Nothing opens until a reply has produced at least one usable format.
            if (!formats.isEmpty()) {
                FragmentManager fm = requireActivity().getSupportFragmentManager();

                QualityDialogFragment qualityDialogFragment = new QualityDialogFragment();
                Bundle args = new Bundle();
                args.putParcelableArrayList(MediaInfo.KEY_FORMATS, formats);
                args.putParcelable(MediaInfo.KEY_MEDIA_INFO, mediaInfo);

                qualityDialogFragment.setArguments(args);

                try {
                    // commitAllowingStateLoss adds the dialog even after the activity has saved
                    // its state, where a plain commit would throw.
                    fm.beginTransaction().add(qualityDialogFragment,
                            qualityDialogFragment.getClass().getSimpleName()).commitAllowingStateLoss();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private MediaInfo parseResponse(JSONObject jObj) {

        MediaInfo mediaInfo = new MediaInfo();
        // Clearing first means each reply replaces the previous formats rather than appending to
        // them.
        formats.clear();


        // A single try covers all reads. A missing key stops parsing at that point, and the method
        // returns a partial MediaInfo holding only the title, caption, thumbnail or formats read
        // before it.
        try {

                mediaInfo.setTitle(jObj.getString(MediaInfo.KEY_TITLE));
                mediaInfo.setCaption(jObj.getString(MediaInfo.KEY_CAPTION));
                mediaInfo.setThumbnail(decodeUrl(jObj.getString(MediaInfo.KEY_THUMBNAIL)));


                JSONArray array = jObj.getJSONArray(MediaInfo.KEY_FORMATS);

                for (int i = 0; i < array.length(); i++) {
                    MediaFormat format = new MediaFormat();
                    JSONObject itemObj = array.getJSONObject(i);
                    format.setQuality(itemObj.getString(MediaInfo.KEY_QUALITY));
                    format.setUrl(decodeUrl(itemObj.getString(MediaInfo.KEY_URL)));
                    format.setExtension(itemObj.getString(MediaInfo.KEY_TYPE));
                    format.setSize(itemObj.getString(MediaInfo.KEY_SIZE));

                    // Entries whose decoded URL is empty, or is the text "null" in any letter
                    // case, are skipped.
                    if (!format.getUrl().equalsIgnoreCase("null") && !format.getUrl().isEmpty())
                        formats.add(format);
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return mediaInfo;
    }

    private String decodeUrl(String string) {
        string = unescapeXml(string);
        string = string.replaceAll("\\\\3d ", "=");
        string = string.replaceAll("\\\\26 ", "&");
        string = string.replaceAll("\\\\3a ", ":");
        string = string.replaceAll("\\\\/", "/");
        return string;
    }

    private String extractUrl(String string) {
        String url = RegexUtils.extract(string, "https.*?\\)");
        url = url.substring(0, url.length() - 2);
        url = url.replaceAll("\\\\3d ", "=");
        url = url.replaceAll("\\\\26 ", "&");
        url = url.replaceAll("\\\\3a ", ":");

        return url;
    }

    private void initSupportedHosts() {
        // Rebuilt on each onCreateView. Entries are plain substrings rather than parsed hosts.
        supportedHosts = new ArrayList<>();
        supportedHosts.add("instagram.com");
        supportedHosts.add("facebook.com");
        supportedHosts.add("twitter.com");
        supportedHosts.add("dailymotion.com");
        supportedHosts.add("dai.ly");
        supportedHosts.add("vimeo.com");
        supportedHosts.add("tumblr.com");
        supportedHosts.add("pin.it");
        supportedHosts.add("pinterest.com");
        supportedHosts.add("pinterest.ph");
        supportedHosts.add("imgur.com");
        supportedHosts.add("0imgur.com");
        supportedHosts.add("vk.com");
        supportedHosts.add("m.vk.com");
        supportedHosts.add("9gag.com");
        supportedHosts.add("m.9gag.com");
        supportedHosts.add("flickr.com");
        supportedHosts.add("espn.com");
        supportedHosts.add("espn.in");
        supportedHosts.add("africa.espn.com");
        supportedHosts.add("imdb.com");
        supportedHosts.add("tiktok.com");
        supportedHosts.add("likee.com");
        supportedHosts.add("l.likee.video");
        supportedHosts.add("like.video");
        supportedHosts.add("reddit.com");
        supportedHosts.add("m.imdb.com");

    }

    private void processUrl(String text) {

        // Recorded before the host check, so it also holds links that turn out to be unsupported.
        currentUrl = text;

        boolean isSupport = false;

        // Any substring match counts, including a listed host that appears in a path or query. An
        // empty text matches no entry and goes to the unsupported dialog.
        for (String s : supportedHosts) {
            if (text.contains(s)) {
                isSupport = true;
                break;
            }
        }

        if (isSupport) {
            sendUrlToServer(text);
        } else {
            try {
                FragmentManager fm = requireActivity().getSupportFragmentManager();

                UnsupportedLinkFragment unsupportedLinkFragment = new UnsupportedLinkFragment();
                // The dialog is given an empty arguments bundle.
                Bundle args = new Bundle();
                unsupportedLinkFragment.setArguments(args);

                try {
                    fm.beginTransaction().add(unsupportedLinkFragment,
                            unsupportedLinkFragment.getClass().getSimpleName()).commitAllowingStateLoss();
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    private void showContent() {
        if (contentLayout != null) contentLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        if (progressDialog != null) progressDialog.dismiss();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing the dialog here keeps it from staying on screen after the view is gone.
        hideProgress();
        // Matches the tag set in sendUrlToServer, so a pending reply is cancelled and not
        // delivered to views being destroyed.
        VolleySingleton.getInstance(requireContext()).cancelAll(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Only the storage request code is handled. The matching callback runs 500 ms later, and
        // an empty result array, as from a cancelled prompt, counts as denied.
        if (requestCode == STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        permissionCallback.onPermissionGranted(getActivity());
                    }
                }, 500);

            } else {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        permissionCallback.onPermissionDenied(getActivity());
                    }
                }, 500);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = requireActivity().getIntent();

        if (intent.hasExtra("url")) {

            if (urlInput != null) {

                urlInput.setText(RegexUtils.extract(intent.getStringExtra("url"),
                        "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)"));
            }

            // Removing the extra stops the same link from being processed again on the next
            // resume.
            intent.removeExtra("url");

            processUrl(urlInput.getText().toString());
        }

    }


}
