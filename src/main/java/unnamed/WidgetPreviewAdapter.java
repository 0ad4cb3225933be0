/*
 * RecyclerView-style adapter that shows each entry of providers.widgets as a cell with an image
 * and a label. onCreateViewHolder inflates a cell layout and pads it evenly on all four sides.
 * onBindViewHolder builds an android.resource URI that points into the widget provider's package
 * and loads it through Glide. The item count reads the same list that binding indexes.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvotro.motorcar.free.R;

public final class WidgetPreviewAdapter extends BaseAdapter {
    public final WidgetProviderList providers;
    /**
     * Pixel padding applied to all four sides of every inflated cell.
     */
    public final int padding;
    /**
     * Used only through requireContext() to scope Glide requests.
     */
    public final WidgetProviderList context;

    public WidgetPreviewAdapter(WidgetProviderList providers, int padding, WidgetProviderList context) {
        this.providers = providers;
        this.padding = padding;
        this.context = context;
    }

    @Override
    public void onViewRecycled(ViewHolderBase holder) {
    }

    @Override
    public void onViewAttachedToWindow(ViewHolderBase holder) {

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolderBase holder) {

    }

    @Override
    public void onBindViewHolder(ViewHolderBase viewHolder, int position) {
        var holder = (SistemWidgetViewHolder) viewHolder;
        // Cancels any pending load into this reused ImageView, so an image for an earlier position
        // cannot arrive after the new one.
        Glide.with(context.requireContext()).clear(holder.imageView);
        Uri uri;
        // Prefer the widget's preview image, fall back to its icon
        if (providers.widgets.get(position).previewImage != 0) {
            uri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(providers.widgets.get(position).provider.getPackageName())
                    .path(String.valueOf(providers.widgets.get(position).previewImage))
                    .build();
        } else {
            uri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(providers.widgets.get(position).provider.getPackageName())
                    .path(String.valueOf(providers.widgets.get(position).icon))
                    .build();
        }

        // Disk caching is off, so each bind loads the resource from the provider package again;
        // fitCenter keeps the whole image inside the view.
        Glide.with(context.requireContext()).load(uri).apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()).into(holder.imageView);
        holder.nameView.setText(providers.widgets.get(position).label + "");

    }


    @Override
    public int getItemCount() {
        // The count comes from the live list, so it must match the positions that onBindViewHolder
        // looks up.
        return providers.widgets.size();
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = StringFormat.inflate(parent, R.layout.panel_all_sistem_item, parent, false);
        view.setPadding(padding, padding, padding, padding);
        // The holder is given this adapter as well as the padded view.
        return new SistemWidgetViewHolder(this, view);
    }
}
