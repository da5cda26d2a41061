/*
 * Feeds a BaseAdapter from a list of WidgetSettings and builds each row fresh on every getView
 * call. An item whose widgetId equals the DummyAdsId.DUMMY_ID_FOR_ADS value becomes a newly
 * created ad banner that starts loading at once. Every other item is inflated through data binding
 * and given its item, the shared IndexCallback and the current selection flag. setItems and
 * setSelectionMode only replace fields, so the caller must make the list redraw before rows show
 * the change.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.gmail.mrt.another.R;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;

import app.binding.ItemDetailBinding;
import app.brivoro.DummyAdsId;
import app.brivoro.WidgetSettings;

public class BrivoroAdapter extends BaseAdapter {

    /**
     * Handed to every bound row; the adapter itself never calls it.
     */
    private final IndexCallback listener;
    private ArrayList<WidgetSettings> items;
    private LayoutInflater inflater = null;
    /**
     * Read only while a row is being bound, so a change shows only on rows built after it.
     */
    private boolean selectionMode = false;

    public BrivoroAdapter(ArrayList<WidgetSettings> items, IndexCallback listener) {

        this.items = items;
        this.listener = listener;
    }

    // clears any previous drawable and bitmap before setting the resource
    public static void setImageResourceSafely(ImageView imageView, int resourceId) {

        imageView.setImageDrawable(null);

        imageView.setImageBitmap(null);

        imageView.setImageResource(resourceId);
    }

    public void setSelectionMode(boolean selectionMode) {

        this.selectionMode = selectionMode;
    }

    public void setItems(ArrayList<WidgetSettings> items) {

        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {

        return items.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return i;
    }

    /**
     * The recycled view argument is ignored and a new row is created on every call, which is why
     * the ViewHolder lint warning is suppressed.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {



        // Fetched once from the first parent's context and kept for all later calls.
        if (inflater == null) {
            inflater = (LayoutInflater) (viewGroup.getContext()).getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        // The ad row is matched by id value alone, so the item's other settings are never bound
        // for it.
        if (items.get(i).widgetId == DummyAdsId.DUMMY_ID_FOR_ADS.getValue()) {
            AdManagerAdView adView = new AdManagerAdView(viewGroup.getContext());
            adView.setAdUnitId(viewGroup.getContext().getResources().getString(R.string.admob_brivoro_list_item));
            adView.setAdSizes(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setForegroundGravity(Gravity.CENTER_VERTICAL);
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            adView.loadAd(adRequest);

            return adView;
        }
        else {

            ItemDetailBinding binding;
            binding = DataBindingUtil.inflate(inflater, R.layout.item_brivoro, viewGroup, false);

            binding.setItem((WidgetSettings) getItem(i));
            binding.setListener(listener);
            binding.setVisible(this.selectionMode);

            // The binding is stored as the root's tag so code holding only the row view can get
            // back to it.
            binding.getRoot().setTag(binding);

            return binding.getRoot();

        }
    }

}
