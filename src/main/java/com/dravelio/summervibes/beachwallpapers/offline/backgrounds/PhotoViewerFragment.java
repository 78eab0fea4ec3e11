/*
 * Builds one viewer page in code: a FrameLayout holding the ImageView and, pinned to its bottom, a
 * vertical strip with the title and caption. Page data travels in the arguments Bundle, which also
 * records caption visibility, so a page whose view is made later starts in the current state. The
 * photo comes from the cache at once or later through ImageLoadCallback.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, and over its foot the title and caption while captions show.
 * A long press on the photo opens the viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private CaptionPreferences loader;
    ImageView photo;
    LinearLayout captions;

    /**
     * onCreateView needs the loader set here, since the loader is not kept in the arguments.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, CaptionPreferences loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("assetPath", assetPath);
        arguments.putString("title", title);
        arguments.putString("caption", caption);
        arguments.putBoolean("captionsVisible", captionsVisible);
        fragment.setArguments(arguments);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle arguments = getArguments();
        FrameLayout page = new FrameLayout(context);
        photo = new ImageView(context);
        page.addView(photo);
        registerForContextMenu(photo);
        String assetPath = arguments.getString("assetPath");
        // The tag names the requested path so ImageLoadCallback can tell whether the view still
        // wants this photo.
        photo.setTag(assetPath);
        BitmapDrawable drawable = loader.loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        if(drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit queues no callback. Clearing the tag means any later callback for this
            // view leaves the photo set here.
            photo.setTag(null);
        }
        captions = new LinearLayout(context);
        captions.setOrientation(LinearLayout.VERTICAL);
        captions.setBackgroundColor(0xAA000000);
        captions.addView(text(context, arguments.getString("title"), 20));
        captions.addView(text(context, arguments.getString("caption"), 16));
        page.addView(captions, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Applied without animation, since the page is only now being built.
        setCaptionsVisible(arguments.getBoolean("captionsVisible"), false);
        return page;
    }

    /** Shows or hides the title and caption: fading where smooth, at once where not. */
    public void setCaptionsVisible(boolean visible, boolean smooth) {
        getArguments().putBoolean("captionsVisible", visible);
        if(captions == null) {
            return; // applied when the view is made
        }
        // Cancelling stops a running fade, and a cancelled fade-out skips its end action, so
        // captions just shown are not hidden by it.
        captions.animate().cancel();
        if(smooth && visible) {
            // The strip is made visible at alpha 0 before fading to 1, so it never appears at full
            // opacity first.
            captions.setAlpha(0);
            captions.setVisibility(View.VISIBLE);
            captions.animate().alpha(1);
        } else if(smooth) {
            captions.animate().alpha(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    captions.setVisibility(View.GONE);
                }
            });
        } else {
            // Alpha is reset because an earlier fade-out leaves it at 0, which would keep a strip
            // made visible here unseen.
            captions.setAlpha(1);
            captions.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static TextView text(Context context, String text, float sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.WHITE);
        // Padding is in pixels, while the text size above is in sp.
        view.setPadding(24, 8, 24, 8);
        return view;
    }
}
