/*
 * Inflates the banner layout and sizes its image area to the given width at the advert's w:h
 * ratio. It then loads imageURL into the image, attaches a BannerClickListener and starts the
 * skip-text animation. Each createView call reassigns the four view fields, so they point at the
 * views it built most recently.
 */
package app.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.openadx.common.DownloadUtil;

import com.openadx.R;
import com.openadx.util.OPENListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerViewBuilder {
    public RelativeLayout areaLayout;

    public ImageView imageView;

    public ScrollView logoScroll;

    public TextView logoText;

    public View createView(Context context, OPENListener listener, int screenWidth, int screenHeight, JSONObject advert)
            throws JSONException {

        View v = LayoutInflater.from(context).inflate(R.layout.view_banner, null);

        areaLayout = v.findViewById(R.id.rl_area_one);
        imageView = v.findViewById(R.id.iv_one);
        logoScroll = v.findViewById(R.id.sv_logo);
        logoText = v.findViewById(R.id.tv_logo);

        double w = advert.getInt("w");
        double h = advert.getInt("h");

        // keep the advert's aspect ratio for the given width
        ViewGroup.LayoutParams layoutParams = areaLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        // Height follows width: w 640, h 100 and a width of 1080 give 100 / 640 × 1080 = 168.75,
        // which is cut to 168. Because w and h are doubles, the ratio is not truncated to 0 first.
        layoutParams.height = (int) (h / w * layoutParams.width);
        areaLayout.setLayoutParams(layoutParams);

        DownloadUtil.loadImage(context, imageView, advert.getString("imageURL"));
        imageView.setOnClickListener(new BannerClickListener(this, advert, listener, context));
        DownloadUtil.animateSkipText(logoScroll, logoText);
        return v;
    }
}
