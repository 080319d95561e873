package read.widget;

import android.view.View;

import com.lordara.readsdk.widget.LoadingLayout;

/**
 * A click on the error view: loading again, and the layout's listener retries.
 */
public class RetryClickListener implements View.OnClickListener {
    private final LoadingLayout layout;

    public RetryClickListener(LoadingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.retryListener != null) {
            layout.showLoading();
            layout.retryListener.onRetry();
        }
    }
}
