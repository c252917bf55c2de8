package com.brasanix.base.android.ui.activity.helper;

import com.brasanix.forum.android.model.RichImageModel;

import java.util.List;

public class MCImageViewerHelper {
    private static MCImageViewerHelper helper;
    private ImageViewerListener listener;
    private ImageViewerSizeListener onViewSizeListener;


    public static MCImageViewerHelper getInstance() {
        if (helper == null) {
            helper = new MCImageViewerHelper();
        }
        return helper;
    }

    public ImageViewerListener getListener() {
        return listener;
    }

    public void setListener(ImageViewerListener listener) {
        this.listener = listener;
    }

    public interface ImageViewerListener {
        public void onViewerPageSelect(int position);
    }

    public interface ImageViewerSizeListener {
        public void onViewerSizeListener(List<RichImageModel> list);
    }

    public ImageViewerSizeListener getOnViewSizeListener() {
        return onViewSizeListener;
    }

    public void setOnViewSizeListener(ImageViewerSizeListener onViewSizeListener) {
        this.onViewSizeListener = onViewSizeListener;
    }
}
