/*
 * Bundles several unrelated roles in one class, chosen by the type field, and number and value are
 * read differently in each. Type 1 keeps a bounded PriorityQueue of Longs, and type 2 collects
 * AlertDialogParams and builds dialogs using the theme id held in number. Type 6 describes an
 * existence filter with a count and a BloomFilter, and the default case of the (int, byte)
 * constructor sets a JPEG format and quality 100 for transcode. Other methods treat value as a
 * BottomSheetBehavior or an RpcHolder, with number as a state or a request type. Methods cast
 * value without checking type, so calling one meant for another role throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.PriorityQueue;

public class DialogBuilderWrapper implements ResourceTranscoder, ViewCommand {
    public static final AppComparator comparator = new AppComparator(10);
    public int type;
    public int number;
    public Object value;

    /**
     * Type 7 starts as a one-element list holding null, with number 1. Type 8 leaves number 0 and
     * value null. Any other type sets JPEG at quality 100.
     */
    public DialogBuilderWrapper(int type, byte marker) {
        super();
        this.type = type;
        switch (this.type) {
            case 7:
                this.number = 1;
                this.value = Collections.singletonList(null);
                break;
            case 8:
                break;
            default:
                this.value = Bitmap.CompressFormat.JPEG;
                this.number = 100;
                break;
        }
    }

    /**
     * Argument order differs from field order: size becomes number, special becomes type and last
     * becomes value.
     */
    public DialogBuilderWrapper(int size, int special, Object last) {
        super();
        this.type = special;
        this.value = last;
        this.number = size;
    }

    public DialogBuilderWrapper(Context context) {
        this(context, AlertDialog2.resolveDialogTheme(context, 0));
    }

    public DialogBuilderWrapper(Context context, int themeResId) {
        super();
        this.type = 2;
        // The wrapper context uses the resolved theme, while number keeps the raw themeResId,
        // which buildDialog later passes to create.
        this.value = new AlertDialogParams(new ContextThemeWrapper(context, AlertDialog2.resolveDialogTheme(context, themeResId)));
        this.number = themeResId;
    }

    public DialogBuilderWrapper(ConnectionInfo result, int clientVersion) {
        super();
        this.type = 9;
        Checks.checkNotNull(result);
        this.value = result;
        this.number = clientVersion;
    }

    /**
     * PriorityQueue rejects an initial capacity below 1, so maxSize must be at least 1. Elements
     * are ordered by the shared comparator.
     */
    public DialogBuilderWrapper(int maxSize) {
        super();
        this.type = 1;
        this.number = maxSize;
        this.value = new PriorityQueue(maxSize, comparator);
    }

    public DialogBuilderWrapper(ArrayList data) {
        this.type = 7;
        this.number = 0;
        this.value = data;
    }

    public DialogBuilderWrapper(int count, BloomFilter unchangedNames) {
        super();
        this.type = 6;
        this.number = count;
        this.value = unchangedNames;
    }

    /**
     * Adds freely until number elements are held. After that, n replaces the queue head only when
     * n is less than it, so the size never grows past number. A null n throws on unboxing once the
     * queue is full.
     */
    public void addBounded(Long n) {
        PriorityQueue queue = (PriorityQueue) this.value;
        if (queue.size() < this.number) {
            queue.add(n);
            return;
        }
        Long top = (Long) queue.peek();
        if (n < top) {
            queue.poll();
            queue.add(n);
        }

    }

    /**
     * Makes the dialog from the collected params with the theme given to the constructor; see
     * AlertDialogParams.create.
     */
    public AlertDialog2 buildDialog() {
        return ((AlertDialogParams) this.value).create(number);
    }

    /** Same as buildDialog. */
    public AlertDialog2 create() {
        return buildDialog();
    }

    /**
     * The text comes from params.context, the themed wrapper made in the constructor.
     */
    public void setMessage(int resId) {
        AlertDialogParams params = (AlertDialogParams) this.value;
        params.message = params.context.getText(resId);
    }

    /**
     * Sets the bottom sheet to the state held in number and reports the click as handled.
     */
    @Override
    public boolean onClick(View view) {
        ((BottomSheetBehavior) this.value).setState(this.number);
        return true;
    }

    public void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        AlertDialogParams params = (AlertDialogParams) this.value;
        params.negativeButtonText = params.context.getText(resId);
        params.negativeButtonListener = listener;
    }

    public void setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
        AlertDialogParams p = (AlertDialogParams) this.value;
        p.neutralButtonText = p.context.getText(resId);
        p.neutralButtonListener = listener;
    }

    public void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        AlertDialogParams params = (AlertDialogParams) this.value;
        params.positiveButtonText = params.context.getText(resId);
        params.positiveButtonListener = listener;
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        AlertDialogParams params = (AlertDialogParams) this.value;
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
    }

    public void setTitle(int resId) {
        AlertDialogParams params = (AlertDialogParams) this.value;
        params.title = params.context.getText(resId);
    }

    /**
     * Each call builds a new dialog from the current params before showing it.
     */
    public AlertDialog2 show() {
        AlertDialog2 dialog = this.buildDialog();
        dialog.show();
        return dialog;
    }

    /**
     * Sends a one-way binder call carrying the package name, an operation name chosen by number,
     * and a callback binder. The result reaches callback through that binder rather than through
     * the return value, which is always the same label.
     */
    public String fetchBillingOverride(OverrideCallback callback) {
        RpcHolder client = (RpcHolder) this.value;
        int requestType = this.number;

        try {
            if (client.overrideService == null) {
                // Throwing null raises a NullPointerException, which is caught below, so a missing
                // service takes the same failure path as a failed call.
                throw null;
            }
            BinderProxyBase service = client.overrideService;
            String packageName = client.context.getPackageName();
            String operation;
            // Numbers other than 2 to 6, including 1, map to QUERY_PRODUCT_DETAILS_ASYNC.
            switch (requestType) {
                case 2:
                    operation = "LAUNCH_BILLING_FLOW";
                    break;
                case 3:
                    operation = "ACKNOWLEDGE_PURCHASE";
                    break;
                case 4:
                    operation = "CONSUME_ASYNC";
                    break;
                case 5:
                    operation = "IS_FEATURE_SUPPORTED";
                    break;
                case 6:
                    operation = "START_CONNECTION";
                    break;
                default:
                    operation = "QUERY_PRODUCT_DETAILS_ASYNC";
            }

            OverrideResultCallback binder = new OverrideResultCallback(callback);
            BinderProxyBase proxy = service;
            Parcel request = proxy.obtainData();
            request.writeString(packageName);
            request.writeString(operation);
            request.writeStrongBinder(binder);

            try {
                // There is no reply parcel and the flag is 1 (IBinder.FLAG_ONEWAY), so the call
                // returns without waiting. The finally block recycles the request even if transact
                // throws.
                proxy.remote.transact(1, request, null, 1);
            } finally {
                request.recycle();
            }
        } catch (Exception e) {
            client.logFailure(95, 28, RpcResults.ERROR);
            String message = "An error occurred while retrieving billing override.";
            Log.w("BillingClientTesting", message, e);
            callback.onResult(0);
        }

        return "billingOverrideService.getBillingOverride";
    }

    /**
     * Only type 6 has a custom form, ExistenceFilter{count=..., unchangedNames=...}; the other
     * types use Object.toString.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 6:
                StringBuilder sb = new StringBuilder();
                sb.append("ExistenceFilter{count=");
                sb.append(this.number);
                sb.append(", unchangedNames=");
                sb.append((BloomFilter) this.value);
                sb.append("}");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Compresses the bitmap into memory with the format held in value and the quality held in
     * number, then recycles the input. The recycle must come after compress, because compress
     * reads the bitmap.
     */
    @Override
    public Poolable transcode(Poolable resource, Options options) {
        Bitmap.CompressFormat format = (Bitmap.CompressFormat) this.value;
        int quality = this.number;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress(format, quality, stream);
        resource.recycle();
        return new BytesResource(stream.toByteArray());
    }
}
