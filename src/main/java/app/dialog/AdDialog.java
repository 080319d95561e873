/*
 * A Dialog that shows one advert image in a frame 80% of the screen wide, with a back control and
 * a click handler wired in the constructor. It reports an impression each time onStart runs. The
 * constructor needs w, h and imageURL in the advert and throws JSONException without them.
 * DialogClickListener reads the public context, listener and advert fields, so they must stay set
 * for as long as the dialog can be clicked.
 */
package app.dialog;

import app.openadx.common.DownloadUtil;
import app.openadx.common.ReportClient;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.openadx.R;
import com.openadx.util.OPENListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDialog extends Dialog {

    public Context context;

    public OPENListener listener;

    public JSONObject advert;

    public RelativeLayout areaLayout;

    public ImageView imageView;

    public ScrollView logoScroll;

    public TextView logoText;

    public ImageView backButton;

    public AdDialog(Context context, OPENListener listener, JSONObject advert) throws JSONException {
        super(context, R.style.OpenADXDialogStyle);
        this.context = context;
        this.listener = listener;
        this.advert = advert;
        setContentView(R.layout.view_dialog);
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        areaLayout = findViewById(R.id.rl_area_one);
        imageView = findViewById(R.id.iv_one);
        logoScroll = findViewById(R.id.sv_logo);
        logoText = findViewById(R.id.tv_logo);
        findViewById(R.id.v_border);
        backButton = findViewById(R.id.iv_back);
        double w = advert.getInt("w");
        double h = advert.getInt("h");
        // 80% of the screen width, keeping the advert's aspect ratio
        ViewGroup.LayoutParams layoutParams = areaLayout.getLayoutParams();
        // On a 1080-pixel-wide screen the width is 1080 − 216 = 864, and an advert with w 600 and
        // h 500 then gets 500 / 600 × 864 = 720 pixels of height.
        layoutParams.width = (int) (screenWidth - 0.2 * screenWidth);
        layoutParams.height = screenHeight;
        layoutParams.height = (int) (h / w * layoutParams.width);
        areaLayout.setLayoutParams(layoutParams);
        backButton.setOnClickListener(new DialogBackListener(this));
        imageView.setOnClickListener(new DialogClickListener(this, advert));
        DownloadUtil.loadImage(context, imageView, advert.getString("imageURL"));
        DownloadUtil.animateSkipText(logoScroll, logoText);
        // A touch outside the image does not dismiss the dialog.
        setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the layout's own views visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Unlike clicks, impressions are not deduplicated, so showing the same dialog again
            // reports another impression.
            ReportClient.getInstance().reportImpression("http://stats.adserver.example/sdk_imp_log", advert.getString("bidId"), advert.getString("advertId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every dismiss, so the close control and the click paths all report the close here.
        listener.onClose();
    }
}
