package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.talvotro.motorcar.free.R;

public final class PreviewViewHolder
extends ViewHolderBase
implements View.OnClickListener {
    public final ImageView preview;

    public PreviewViewHolder(ItemAdapter adapter, View view) {
        super(view);
        this.preview = (ImageView)view.findViewById(R.id.prewiev_lw_android);
        this.preview.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
    }
}
