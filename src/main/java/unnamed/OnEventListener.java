package unnamed;

public interface OnEventListener {
    void onChanged(String str, boolean z);

    void onMoved(RouteSegment routeSegment, RouteSegment routeSegment2);

    void onRemoved(String str);
}
