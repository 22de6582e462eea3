/*
 * A bottom sheet menu with six rows that all send their clicks to onClick. Share, the store page
 * and the privacy policy start their activity inside their own case. Settings, help and the store
 * web-page fallback only set intent, which one call after the switch launches. Exit finishes the
 * host activity and ends the process. A screen view is tracked each time the sheet's view is
 * built.
 */
package com.evmevex.fullhdviddownloader.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evmevex.fullhdviddownloader.activities.SettingsActivity;
import com.evmevex.fullhdviddownloader.activities.guideapp;

import utils.Analytics;

public class MoreFragment extends BottomSheetDialogFragment implements View.OnClickListener {


    /**
     * onCreateView looks up all six row layouts and gives each one this fragment as its click
     * listener. The row's id picks the case in onClick.
     */
    LinearLayout rateUsLayout;
    LinearLayout shareLayout;
    LinearLayout helpLayout;
    LinearLayout privacyPolicyLayout;
    LinearLayout settingsLayout;
    LinearLayout exitLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout for this fragment
        View view = inflater.inflate(snaaptube.evmevex.freevideodownloader.vidmate.R.layout.fragment_more, container, false);

        rateUsLayout = view.findViewById(snaaptube.evmevex.freevideodownloader.vidmate.R.id.rateus);
        shareLayout = view.findViewById(snaaptube.evmevex.freevideodownloader.vidmate.R.id.share);
        settingsLayout = view.findViewById(snaaptube.evmevex.freevideodownloader.vidmate.R.id.settings);
        helpLayout = view.findViewById(snaaptube.evmevex.freevideodownloader.vidmate.R.id.help);
        privacyPolicyLayout = view.findViewById(snaaptube.evmevex.freevideodownloader.vidmate.R.id.privacypolicy);
        exitLayout = view.findViewById(snaaptube.evmevex.freevideodownloader.vidmate.R.id.exit);

        rateUsLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);

        // Runs on every view creation, so opening the sheet again logs another screen view.
        Analytics.trackScreen(getActivity());

        return view;
    }

    @Override
    public void onClick(View view) {
        // Cases that only build an intent leave it here, and the single startActivity after the
        // switch launches it. If it stays null, nothing is launched.
        Intent intent = null;

        switch (view.getId()) {
            case snaaptube.evmevex.freevideodownloader.vidmate.R.id.share: {

                try {
                    // A plain-text send intent shown through a chooser. The message contains the
                    // store listing address, built from this app's package name. Any failure, such
                    // as no app accepting the intent, is swallowed and the sheet stays open.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Best & Fast Social video downloader");
                    String sAux = "\nLet me recommend you this Downloader application which is very attractive and fast" +
                            "\n\n" + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
                // Uses return instead of break, so the launch at the end of onClick is skipped;
                // intent is still null here anyway.
                return;
            }
            case snaaptube.evmevex.freevideodownloader.vidmate.R.id.rateus: {
                try {

                    // The market scheme opens an installed store app directly. If no app handles
                    // it, startActivity throws ActivityNotFoundException, and the catch below
                    // prepares the web page instead.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);

                } catch (ActivityNotFoundException e) {
                    // no store app installed, fall back to the web page
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    // The fallback is not started here; break leads to the shared launch at the
                    // end of onClick.
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                }
                break;
            }
            case snaaptube.evmevex.freevideodownloader.vidmate.R.id.settings: {
                intent = new Intent(getContext(), SettingsActivity.class);
                break;
            }
            case snaaptube.evmevex.freevideodownloader.vidmate.R.id.help: {
                intent = new Intent(getContext(), guideapp.class);
                break;
            }
            case snaaptube.evmevex.freevideodownloader.vidmate.R.id.privacypolicy: {
                try {
                    final Intent i = new Intent(Intent.ACTION_VIEW);
                    // The address comes from the privacy_policy_url string resource. Any failure
                    // to open it is only logged.
                    i.setData(Uri.parse(getActivity().getString(snaaptube.evmevex.freevideodownloader.vidmate.R.string.privacy_policy_url)));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case snaaptube.evmevex.freevideodownloader.vidmate.R.id.exit: {
                // Finishing first closes the activity, then System.exit ends the whole process, so
                // the break below is never reached.
                getActivity().finish();
                System.exit(0);
                break;
            }
        }

        // Launches what settings, help or the store fallback prepared. Cases whose own try
        // succeeded leave intent null and start nothing here.
        if (intent != null)
            startActivity(intent);
    }


}
