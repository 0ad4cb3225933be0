/*
 * BaseBinder that stores each bound item's value into the target, under the item type looked up
 * for its index.
 */
package unnamed;

public final class ItemBinder extends BaseBinder
{
    public ItemBinder() {}

    @Override
    public void bindItem(final int n, final ItemView itemView) {
        Fields.put(this.target, ItemTypes.forIndex(n), itemView.getValue());
    }

    public ItemBinder(final BinderContext binderContext) {
        super(binderContext);
    }
}
