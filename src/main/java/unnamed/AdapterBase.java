package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the program's RecyclerView adapters (ItemAdapter, SlideAdapter, SlideAdapter2):
 * RecyclerView.Adapter over the program's holder base, ViewHolderBase.
 */
public abstract class AdapterBase extends RecyclerView.Adapter<ViewHolderBase> {
}
