/*
 * Pages through the images held in the static ImageUrlStore, one ImageView per page, starting at
 * the position passed to start. The pager adapter reads the count and the items straight from the
 * store, so the store has to be filled before the activity starts. The store is emptied only when
 * the activity is finishing, so a recreation keeps its images.
 */
package cn.bralaro.ui.imageBrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

/**
 * Shows the photos of ImageUrlStore a page each, from the position the intent gives. Leaving the
 * browser empties the store.
 */
public class ImageBrowserActivity extends Activity {

    public static void start(Context context, int position) {
        context.startActivity(new Intent(context, ImageBrowserActivity.class).putExtra("position", position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows the store's size each time the pager asks.
                return ImageUrlStore.itemSource.getSize();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Items are read as strings, either a file path or a URI.
                String url = (String) ImageUrlStore.itemSource.getItem(position);
                ImageView image = new ImageView(container.getContext());
                // A leading slash marks a file path, which becomes a file URI; anything else is
                // parsed as a URI string.
                image.setImageURI(url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Each page is its own view, so removal mirrors instantiateItem and
                // isViewFromObject compares by identity.
                container.removeView((View) object);
            }
        });
        // Set after the adapter, so the position refers to existing pages; it defaults to 0.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the activity is not finishing (a recreation such as rotation), the new instance
        // still needs the store.
        if (isFinishing()) {
            ImageUrlStore.itemSource.destroyAllItems();
        }
    }
}
