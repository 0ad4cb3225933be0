package unnamed;

public interface OnResultListener {
    void onResult(ConnectionResult connectionResult);
}
