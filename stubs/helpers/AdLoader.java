/*
 * Stand-in for the ad network's banner: no ad service is reached; the given layout gets a plain
 * placeholder banner naming the ad unit.
 */
package helpers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdLoader {

    public static void loadBanner(Context context, LinearLayout layout, String adUnitId) {
        TextView banner = new TextView(context);
        banner.setText("Ad: " + adUnitId);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setPadding(0, 32, 0, 32);
        layout.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
