/*
 * A FrameLayout that switches among three children: the inflated loading view at index 0, the
 * error view at index 1, and a third child, the content, added afterwards. showContent,
 * showLoading and showError each make exactly one of the three visible. Taps on the error view go
 * to a RetryClickListener built with this layout, and setOnRetryListener stores the listener.
 */
package com.lordara.readsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lordara.readsdk.R;

import read.widget.RetryClickListener;

public class LoadingLayout extends FrameLayout {
    public View contentView;
    public View errorView;
    public View loadingView;
    public RetryListener retryListener;

    public interface RetryListener {
        void onRetry();
    }

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LoadingLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.readsdk_layout_loading, this);
        this.loadingView = findViewById(R.id.loading);
        this.errorView = findViewById(R.id.error);
        this.errorView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * The replacement goes back in at index 0, so the error view stays at 1 and any content view
     * stays at index 2.
     */
    public void setLoadingView(View view) {
        removeView(this.loadingView);
        addView(view, 0);
        this.loadingView = view;
    }

    public void setErrorView(View view) {
        removeView(this.errorView);
        // Index 1 keeps the error view between loading and content, and the retry click handler is
        // attached again to the new view.
        addView(view, 1);
        this.errorView = view;
        this.errorView.setOnClickListener(new RetryClickListener(this));
    }

    public void setOnRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override // android.view.ViewGroup
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        if (getChildCount() <= 3) {
            if (getChildCount() == 3) {
                this.contentView = getChildAt(2);
                return;
            }
            return;
        }
        throw new IllegalStateException("LoadingLayout can only have three children at most");
    }

    public void showContent() {
        this.loadingView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.GONE);
    }

    public void showError() {
        this.loadingView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.GONE);
    }
}
